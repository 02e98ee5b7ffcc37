/*
 * Checks the hotplug helper functions against a bare Robolectric application, which has no loaded
 * patch, no channel and an empty files directory. It also checks that a second
 * HotplugRunMutex.withLock waits until the first block has finished.
 */
package com.yy.myuko.business.hotplug

import com.yy.myuko.business.hotplug.util.HotplugRunMutex
import com.yy.myuko.business.hotplug.util.getAppChannel
import com.yy.myuko.business.hotplug.util.getHotplugVersion
import com.yy.myuko.business.hotplug.util.localPatchPath
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.io.File

@RunWith(RobolectricTestRunner::class)
class HotplugUtilTest {
    private val context get() = RuntimeEnvironment.getApplication()

    @Test
    fun withoutALoadedPatchTheHotplugVersionIsEmpty() {
        // No patch is loaded in the test app, so the version is the empty string.
        assertEquals("", getHotplugVersion(context))
    }

    @Test
    fun channelFallsBackToUnknown() {
        // The test app sets no channel, so the fallback text comes back.
        assertEquals("Unknown", getAppChannel(context))
    }

    @Test
    fun localDebugPatchIsFoundOnlyWhenPresent() {
        assertNull(localPatchPath(context))
        // The debug patch is expected at files/hotplug/local_patch.apk; mkdirs creates the folder
        // first.
        val file = File(File(context.filesDir, "hotplug").apply { mkdirs() }, "local_patch.apk")
        file.writeText("patch")
        assertEquals(file.absolutePath, localPatchPath(context))
    }

    @Test
    fun runsDoNotOverlap() = runBlocking {
        val mutex = HotplugRunMutex()
        val order = mutableListOf<String>()
        val first = async { mutex.withLock { order += "a1"; delay(50); order += "a2" } }
        // The 10 ms delay lets the first block take the lock before the second asks for it. The
        // first block's 50 ms delay must then finish before b runs, which gives a1, a2, b.
        delay(10)
        mutex.withLock { order += "b" }
        first.await()
        assertEquals(listOf("a1", "a2", "b"), order)
    }
}
