package com.yy.myuko.shared.data.playback.loopback

import com.yy.myuko.shared.data.resolve.hls.createServerPlaylistSourceFactory
import com.yy.myuko.shared.data.resolve.model.V2PlaylistApiData
import com.yy.myuko.shared.data.resolve.model.V2PlaylistSegmentApiData
import java.io.File
import java.net.HttpURLConnection
import java.net.URL
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class LoopbackMediaServerTest {

    private val server = LoopbackMediaServer()

    @After
    fun tearDown() = server.stop()

    private fun get(url: String, range: String? = null): Triple<Int, String?, String> {
        val connection = URL(url).openConnection() as HttpURLConnection
        range?.let { connection.setRequestProperty("Range", it) }
        val code = connection.responseCode
        // For codes of 400 and above, HttpURLConnection throws on inputStream, so the body is read
        // from errorStream instead. A null stream gives an empty string.
        val body = (if (code < 400) connection.inputStream else connection.errorStream)
            ?.use { it.readBytes().toString(Charsets.UTF_8) }.orEmpty()
        return Triple(code, connection.getHeaderField("Content-Range"), body)
    }

    @Test
    fun `playlist made by the source factory is served on 127_0_0_1 and read back`() = runBlocking {
        val factory = createServerPlaylistSourceFactory(RuntimeEnvironment.getApplication(), server)
        val playlist = V2PlaylistApiData(
            segments = listOf(
                V2PlaylistSegmentApiData("https://cdn.example/a.ts", 4.0),
                V2PlaylistSegmentApiData("https://cdn.example/b.ts", 2.5),
            ),
        )
        // A Left fails the test with its error, and a Right gives the playlist URL.
        val url = factory.create(playlist).fold({ error("create failed: $it") }, { it })
        assertTrue(url, url.startsWith("http://127.0.0.1:") && url.endsWith(".m3u8"))

        val (code, _, body) = get(url)
        assertEquals(200, code)
        assertTrue(body.startsWith("#EXTM3U"))
        assertTrue(body.contains("https://cdn.example/b.ts"))
        // The factory reads back exactly the text the server sent.
        assertEquals(body, factory.read(url))
    }

    @Test
    fun `byte ranges give 206, bad ranges 416 and unpublished paths 404`() {
        val segment = File.createTempFile("segment-", ".ts").apply {
            // Byte n of the file holds value n, so a range can be checked against the values it
            // should contain.
            writeBytes(ByteArray(100) { it.toByte() })
            deleteOnExit()
        }
        val url = server.publish(segment)

        // Range 10-19 is inclusive: ten bytes with Content-Range "bytes 10-19/100".
        val (partial, contentRange, body) = get(url, "bytes=10-19")
        assertEquals(206, partial)
        assertEquals("bytes 10-19/100", contentRange)
        assertEquals(ByteArray(10) { (it + 10).toByte() }.toString(Charsets.UTF_8), body)

        // A suffix range of -10 means the last ten bytes, 90 to 99.
        assertEquals("bytes 90-99/100", get(url, "bytes=-10").second)
        // A range starting at 200, beyond the file's 100 bytes, is answered with 416.
        assertEquals(416, get(url, "bytes=200-").first)
        // A path in the same directory that was never published returns 404.
        assertEquals(404, get(url.substringBeforeLast('/') + "/other.ts").first)
    }
}
