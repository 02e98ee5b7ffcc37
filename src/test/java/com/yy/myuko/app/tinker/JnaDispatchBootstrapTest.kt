/*
 * Runs JnaDispatchBootstrap.install against an application-like object whose intent reports a
 * loaded Tinker patch of a given version, with a base context whose native library dir is forced
 * per process bitness. One test places libjnidispatch.so under that patch version's lib/lib/<abi>
 * folder and checks the JNA system properties and the recorded decision; the other ships no
 * library and expects no boot path. The JNA properties are saved when each test instance is built
 * and restored after it.
 */
package com.yy.myuko.app.tinker

import android.app.Application
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.content.pm.ApplicationInfo
import com.tencent.tinker.entry.DefaultApplicationLike
import com.tencent.tinker.loader.shareutil.ShareConstants
import com.tencent.tinker.loader.shareutil.ShareIntentUtil
import com.tencent.tinker.loader.shareutil.SharePatchFileUtil
import java.io.File
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** AppLike's first step: JNA follows a loaded patch's own dispatch library, and only when it ships one. */
@RunWith(RobolectricTestRunner::class)
class JnaDispatchBootstrapTest {
    private val app: Application get() = RuntimeEnvironment.getApplication()
    private val keys = listOf(PROPERTY_NOSYS, PROPERTY_BOOT_PATH, PROPERTY_LIBRARY_PATH)
    /**
     * JUnit builds a fresh instance per test, so this snapshot is what each test found; restore
     * clears keys that were null rather than setting them.
     */
    private val saved = keys.associateWith { System.getProperty(it) }

    @After
    fun restore() {
        saved.forEach { (k, v) -> if (v == null) System.clearProperty(k) else System.setProperty(k, v) }
    }

    private fun base(): Context {
        val libDir = if (android.os.Process.is64Bit()) "/data/app/x/lib/arm64" else "/data/app/x/lib/arm"
        // A copy, so overriding nativeLibraryDir leaves the real application's info untouched;
        // processAbi reads this path to pick the ABI folder.
        val info = ApplicationInfo(app.applicationInfo).apply { nativeLibraryDir = libDir }
        return object : ContextWrapper(app) {
            override fun getApplicationInfo(): ApplicationInfo = info
        }
    }

    private fun patchedLike(version: String): DefaultApplicationLike {
        // The new version plus ERROR_LOAD_OK is how the intent marks the patch as loaded.
        val intent = Intent().putExtra(ShareIntentUtil.INTENT_PATCH_NEW_VERSION, version)
        ShareIntentUtil.setIntentReturnCode(intent, ShareConstants.ERROR_LOAD_OK)
        return DefaultApplicationLike(app, ShareConstants.TINKER_ENABLE_ALL, false, 0L, 0L, intent)
    }

    @Test
    fun patchWithItsOwnDispatchLibraryBecomesTheBootPath() {
        val version = "0123456789abcdef"
        val abi = processAbi(android.os.Process.is64Bit(), base().applicationInfo.nativeLibraryDir)
        val libDir = File(SharePatchFileUtil.getPatchDirectory(app), SharePatchFileUtil.getPatchVersionDirectory(version) + "/lib/lib/" + abi)
        libDir.mkdirs()
        // A single byte is enough: the assertions look only at properties and the decision, not
        // the file's content.
        File(libDir, "libjnidispatch.so").writeBytes(byteArrayOf(1))

        JnaDispatchBootstrap.install(patchedLike(version), base())

        assertEquals(libDir.path, System.getProperty(PROPERTY_BOOT_PATH))
        assertEquals("true", System.getProperty(PROPERTY_NOSYS))
        assertEquals(LOADED_FROM_BOOT, JnaDispatchBootstrap.decision?.loadedFrom)
        assertEquals(FINDLIB_PATCH, JnaDispatchBootstrap.decision?.findlibSrc)
    }

    @Test
    fun patchWithoutTheLibraryLeavesTheBootPathUnsetAndReportsNone() {
        // Cleared so a value left by the environment cannot fail assertNull; restore puts any
        // original back.
        System.clearProperty(PROPERTY_BOOT_PATH)

        JnaDispatchBootstrap.install(patchedLike("fedcba9876543210"), base())

        assertNull(System.getProperty(PROPERTY_BOOT_PATH))
        assertEquals(LOADED_FROM_NONE, JnaDispatchBootstrap.decision?.loadedFrom)
    }
}
