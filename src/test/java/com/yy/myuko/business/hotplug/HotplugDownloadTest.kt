/*
 * Runs downloadToPath against a local HTTP server that serves a fixed 5000-byte body, and waits
 * for the terminal event. The expected MD5 is computed from those same bytes. A matching digest
 * must end in Success and keep the file. A wrong digest must end in Failure and leave no file
 * behind.
 */
package com.yy.myuko.business.hotplug

import com.yy.myuko.business.hotplug.core.awaitTerminal
import com.yy.myuko.business.hotplug.core.downloadToPath
import com.yy.myuko.business.hotplug.event.DownloadEvent
import com.yy.myuko.business.hotplug.model.DownloadMode
import com.yy.myuko.business.videodownload.LocalHttpServer
import java.io.File
import java.nio.file.Files
import java.security.MessageDigest
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** A hotplug package is downloaded and kept only when its MD5 matches. */
@RunWith(RobolectricTestRunner::class)
class HotplugDownloadTest {
    /**
     * The bytes cycle through 0 to 250, so the content is not uniform.
     */
    private val body = ByteArray(5000) { (it % 251).toByte() }
    private val server = LocalHttpServer(mapOf("/patch.apk" to body))
    private val dir = Files.createTempDirectory("hotplug").toFile()
    /**
     * This gives a lowercase hex digest, and the test passes it uppercased, so the check must not
     * depend on letter case.
     */
    private val md5 = MessageDigest.getInstance("MD5").digest(body).joinToString("") { "%02x".format(it) }

    @After
    fun tearDown() = server.close()

    @Test
    fun matchingMd5EndsInSuccess() = runBlocking {
        val out = File(dir, "p.apk").path
        // The Download mode call passes the known size; the Fetch call below leaves the size out.
        val end = downloadToPath(server.url("/patch.apk"), out, md5.uppercase(), DownloadMode.Download, body.size.toLong()).awaitTerminal()
        assertEquals(DownloadEvent.Success(out), end)
        assertTrue(File(out).readBytes().contentEquals(body))
    }

    @Test
    fun wrongMd5DeletesTheFileAndFails() = runBlocking {
        val out = File(dir, "bad.apk").path
        // Thirty-two zeros have the shape of an MD5 hex string but do not match this body's
        // digest.
        val end = downloadToPath(server.url("/patch.apk"), out, "0".repeat(32), DownloadMode.Fetch).awaitTerminal()
        assertTrue(end is DownloadEvent.Failure)
        assertFalse(File(out).exists())
    }
}
