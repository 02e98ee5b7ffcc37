/*
 * Checks that the cast proxy, reached through ProxyCastMediaRegistrar on loopback, serves
 * registered media over HTTP. The cases are a local file with byte ranges, a local HLS playlist
 * rewritten to proxied segment and key URLs, and a remote playlist fetched with the registered
 * headers. register returns the proxied URL and the MIME type, and get reads that URL with a plain
 * HttpURLConnection. The remote test adds two loopback servers, an origin that redirects to a CDN,
 * and records which headers reached each path.
 */
package com.yy.myuko.feature.cast.proxy

import com.yy.myuko.shared.data.cast.ProxyCastMediaRegistrar
import com.yy.myuko.shared.data.cast.castProxyServer
import com.yy.myuko.shared.domain.cast.CastLocalMedia
import com.yy.myuko.shared.domain.cast.CastMedia
import io.ktor.client.HttpClient
import kotlinx.coroutines.runBlocking
import kotlinx.io.files.Path
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetSocketAddress
import java.net.HttpURLConnection
import java.net.URL

/** The cast proxy serves downloaded media to a client on this machine. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class CastProxyServerTest {
    /**
     * The proxy gets its HTTP client for remote media from the lambda passed to castProxyServer.
     */
    private val appClient = HttpClient()
    private val proxy = castProxyServer { appClient }
    private val registrar = ProxyCastMediaRegistrar(proxy, bindAddress = "127.0.0.1")

    /**
     * Returns the status, the first value of each header and the body. The null key of the status
     * line is dropped, and bodies of 400 and above are read from errorStream.
     */
    private fun get(url: String, range: String? = null): Triple<Int, Map<String, String>, ByteArray> {
        val connection = URL(url).openConnection() as HttpURLConnection
        range?.let { connection.setRequestProperty("Range", it) }
        val code = connection.responseCode
        val headers = connection.headerFields.filterKeys { it != null }.mapValues { it.value.first() }
        val body = (if (code < 400) connection.inputStream else connection.errorStream)?.use { it.readBytes() } ?: ByteArray(0)
        return Triple(code, headers, body)
    }

    @Test
    fun servesLocalFileWithRanges() = runBlocking {
        // Byte i holds i % 251, so byte 251 is 0 again; a range shifted by a few bytes would not
        // match the expected copy.
        val bytes = ByteArray(1000) { (it % 251).toByte() }
        val file = File.createTempFile("episode", ".mp4").apply { writeBytes(bytes); deleteOnExit() }
        // The online URL is left empty, and the content is given by the local file.
        val media = CastMedia("", title = "Episode 1", startPositionMs = 0L,
            localMedia = CastLocalMedia.File(Path(file.path), null, "Episode 1.mp4", "video/mp4"), onlineMedia = null)

        val target = registrar.register(media, "127.0.0.1")
        assertTrue(target.url, target.url.startsWith("http://127.0.0.1:") && "/cast/" in target.url)
        assertEquals("video/mp4", target.mimeType)

        // Ranges are inclusive, so 100-199 returns 100 bytes, with the 1000-byte total after the
        // slash.
        val (code, headers, body) = get(target.url, "bytes=100-199")
        assertEquals(206, code)
        assertEquals("bytes 100-199/1000", headers["Content-Range"])
        assertEquals("100", headers["Content-Length"])
        assertTrue(body.contentEquals(bytes.copyOfRange(100, 200)))

        // An open-ended range runs to the last byte, so 900- becomes 900-999.
        val (openCode, openHeaders, openBody) = get(target.url, "bytes=900-")
        assertEquals(206, openCode)
        assertEquals("bytes 900-999/1000", openHeaders["Content-Range"])
        assertTrue(openBody.contentEquals(bytes.copyOfRange(900, 1000)))

        val (fullCode, _, fullBody) = get(target.url)
        assertEquals(200, fullCode)
        assertTrue(fullBody.contentEquals(bytes))

        // A range unit other than bytes is refused with 416.
        assertEquals(416, get(target.url, "items=1-2").first)
        // An unknown id under the same /cast/ prefix gives 404.
        assertEquals(404, get(target.url.substringBeforeLast('/') + "/unknown").first)
    }

    @Test
    fun rewritesLocalPlaylistToProxiedSegments() = runBlocking {
        val dir = kotlin.io.path.createTempDirectory("hls").toFile().apply { deleteOnExit() }
        // The key URI and the segment in sub/ are relative paths, so the proxy has to resolve them
        // against the playlist's folder.
        File(dir, "index.m3u8").writeText("#EXTM3U\n#EXT-X-KEY:METHOD=AES-128,URI=\"key.bin\"\n#EXTINF:4.0,\nseg0.ts\n#EXTINF:4.0,\nsub/seg1.ts\n#EXT-X-ENDLIST\n")
        File(dir, "seg0.ts").writeBytes(ByteArray(10) { 1 })
        File(dir, "sub").mkdirs()
        File(dir, "sub/seg1.ts").writeBytes(ByteArray(20) { 2 })
        val media = CastMedia("", title = "Episode 2", startPositionMs = 0L,
            localMedia = CastLocalMedia.Hls(Path(File(dir, "index.m3u8").path), null), onlineMedia = null)

        val target = registrar.register(media, "127.0.0.1")
        assertEquals("application/vnd.apple.mpegurl", target.mimeType)
        val (code, _, body) = get(target.url)
        assertEquals(200, code)
        // Non-blank lines that do not start with # are the segment URIs.
        val segments = body.decodeToString().lines().filter { it.isNotBlank() && !it.startsWith("#") }
        assertEquals(2, segments.size)
        val origin = target.url.substringBefore("/cast/")
        segments.forEach { assertTrue(it, it.startsWith("$origin/cast/")) }
        val keyLine = body.decodeToString().lines().single { it.startsWith("#EXT-X-KEY") }
        assertTrue(keyLine, keyLine.contains("URI=\"$origin/cast/"))
        // Each rewritten URL returns that segment's own bytes: 10 ones, then 20 twos.
        assertTrue(get(segments[0]).third.contentEquals(ByteArray(10) { 1 }))
        assertTrue(get(segments[1]).third.contentEquals(ByteArray(20) { 2 }))
    }

    @Test
    fun forwardsCredentialsOnlyToRegisteredOriginAndRewritesRemotePlaylist() = runBlocking {
        // For each request path, records the Authorization and User-Agent headers the server saw.
        val seen = mutableMapOf<String, Pair<String?, String?>>()
        // Starts a loopback server on a free port after its handlers are installed.
        fun server(handle: HttpServer.() -> Unit) =
            HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply { handle(); start() }
        val cdn = server {
            createContext("/") { exchange ->
                val path = exchange.requestURI.path
                seen[path] = exchange.requestHeaders.getFirst("Authorization") to exchange.requestHeaders.getFirst("User-Agent")
                val body = if (path.endsWith(".m3u8")) "#EXTM3U\n#EXTINF:4.0,\nseg0.ts\n".encodeToByteArray() else ByteArray(8) { 7 }
                exchange.sendResponseHeaders(200, body.size.toLong())
                exchange.responseBody.use { it.write(body) }
            }
        }
        val origin = server {
            createContext("/") { exchange ->
                seen[exchange.requestURI.path] = exchange.requestHeaders.getFirst("Authorization") to exchange.requestHeaders.getFirst("User-Agent")
                // Every path is answered with a 302 to the CDN playlist, which sits on another
                // port and so is another origin.
                exchange.responseHeaders.add("Location", "http://127.0.0.1:${cdn.address.port}/live/index.m3u8")
                exchange.sendResponseHeaders(302, -1)
                exchange.close()
            }
        }
        try {
            val url = "http://127.0.0.1:${origin.address.port}/play.m3u8"
            val media = CastMedia(url, mapOf("Authorization" to "Bearer t", "User-Agent" to "Myuko"))
            val target = registrar.register(media, "127.0.0.1")

            val (code, _, body) = get(target.url)
            assertEquals(200, code)
            assertEquals("Bearer t" to "Myuko", seen["/play.m3u8"])
            // The redirect went to another origin: the credential stays behind, the common header follows.
            assertEquals(null to "Myuko", seen["/live/index.m3u8"])
            // The rewritten remote playlist holds one segment, which is now a proxy URL.
            val segment = body.decodeToString().lines().single { it.isNotBlank() && !it.startsWith("#") }
            assertTrue(segment, segment.startsWith(target.url.substringBefore("/cast/") + "/cast/"))
            val fetched = get(segment)
            // If the segment fetch fails, the message shows its status, headers and bytes.
            assertTrue("${fetched.first} ${fetched.second} ${fetched.third.toList()}", fetched.third.contentEquals(ByteArray(8) { 7 }))
            // The segment resolved against the redirected playlist's URL, so it was fetched from
            // the CDN, again without Authorization.
            assertEquals(null to "Myuko", seen["/live/seg0.ts"])
        } finally {
            // Both servers are stopped even when an assertion fails.
            origin.stop(0)
            cdn.stop(0)
        }
    }
}
