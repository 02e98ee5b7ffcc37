/*
 * Serves an HLS playlist with two segments from a local server and downloads it into encrypted
 * files in a temporary directory, using DownloadSourceInspector and HlsDownloadHandler. run
 * inspects the source and builds a DownloadContext from the inspection plus a checkpoint. The
 * checkpoint is a segment index and a count of bytes already done. run then calls the handler the
 * inspection chose. Tests decrypt the written files to compare them with the served bytes, and use
 * server hit counts to see which segments a resume fetched again.
 */
package com.yy.myuko.business.videodownload

import com.yy.myuko.business.videodownload.protocol.DirectDownloadHandler
import com.yy.myuko.business.videodownload.protocol.DownloadContext
import com.yy.myuko.business.videodownload.protocol.DownloadProgress
import com.yy.myuko.business.videodownload.protocol.DownloadResult
import com.yy.myuko.business.videodownload.protocol.HlsDownloadHandler
import com.yy.myuko.business.videodownload.protocol.ProtocolDetector
import com.yy.myuko.business.videodownload.source.DownloadSourceInspector
import com.yy.myuko.business.videodownload.source.ResolvedSource
import com.yy.myuko.feature.mediacrypto.AesMediaCrypto
import io.ktor.client.HttpClient
import java.nio.file.Files
import kotlinx.coroutines.runBlocking
import kotlinx.io.buffered
import kotlinx.io.files.Path
import kotlinx.io.readByteArray
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** An HLS source with a two-segment playlist, downloaded from a local server into encrypted files. */
@RunWith(RobolectricTestRunner::class)
class HlsDownloadTest {
    /**
     * The segments are 1000 and 700 bytes, so the total is 1700, and a checkpoint after the first
     * segment sits at 1000.
     */
    private val seg0 = ByteArray(1000) { 1 }
    private val seg1 = ByteArray(700) { 2 }
    /**
     * The second segment URI carries a query string, and the tests expect it to be served from
     * /v/seg1.ts, resolved against the playlist's folder.
     */
    private val playlist = """
        #EXTM3U
        #EXT-X-VERSION:3
        #EXT-X-TARGETDURATION:5
        #EXT-X-MEDIA-SEQUENCE:0
        #EXTINF:4.0,
        seg0.ts
        #EXTINF:3.5,
        seg1.ts?sign=abc
        #EXT-X-ENDLIST
    """.trimIndent()
    private val server = LocalHttpServer(
        mapOf("/v/index.m3u8" to playlist.encodeToByteArray(), "/v/seg0.ts" to seg0, "/v/seg1.ts" to seg1),
    )
    private val client = HttpClient()
    private val crypto = AesMediaCrypto { ByteArray(32) { it.toByte() } }
    private val hls = HlsDownloadHandler(client, crypto)
    /**
     * The detector gets both handlers, and for this playlist the HLS one must be picked.
     */
    private val inspector = DownloadSourceInspector(client, ProtocolDetector(listOf(hls, DirectDownloadHandler(client, crypto))))
    private val dir = Path(Files.createTempDirectory("hls").toString())

    @After
    fun tearDown() {
        server.close()
        client.close()
    }

    /**
     * Reads a written file back through the same key and returns the plaintext.
     */
    private fun plain(name: String): ByteArray = crypto.decryptingSource(Path(dir, name)).buffered().use { it.readByteArray() }

    private suspend fun run(index: Int, bytes: Long, progress: MutableList<DownloadProgress>): DownloadResult {
        val inspected = inspector.inspect(ResolvedSource(server.url("/v/index.m3u8")))
        // index and bytes form the resume checkpoint: the segment to start from and the bytes
        // already written for the segments before it.
        val context = DownloadContext(
            sourceUrl = server.url("/v/index.m3u8"),
            headers = inspected.headers.toMutableMap(),
            localDir = dir,
            probe = inspected.probe,
            hlsSegmentIndex = index,
            downloadedBytes = bytes,
            hlsSource = inspected.hlsSource,
        )
        return inspected.handler.download(context) { progress += it }
    }

    @Test
    fun downloadsBothSegmentsAndWritesAnOfflinePlaylist() = runBlocking {
        val inspected = inspector.inspect(ResolvedSource(server.url("/v/index.m3u8")))
        assertTrue(inspected.handler is HlsDownloadHandler)
        assertEquals("hls", inspected.inspection.protocolType)
        assertEquals(2, inspected.inspection.hlsSegmentCount)

        val progress = mutableListOf<DownloadProgress>()
        val result = run(0, 0L, progress)
        // Success reports protocol hls and 1700 total bytes, which is 1000 plus 700.
        assertEquals(DownloadResult.Success("hls", null, 1700L, emptyList(), 0L), result)
        // Progress is reported once per finished segment, counted from 1.
        assertEquals(listOf(1, 2), progress.map { it.hlsSegmentIndex })
        assertArrayEquals(seg0, plain("segment_0.ts.enc"))
        assertArrayEquals(seg1, plain("segment_1.ts.enc"))
        val offline = plain("playlist.m3u8.enc").decodeToString()
        // The offline playlist points at the encrypted segment files, each on its own line, and
        // keeps the end tag, which marks the playlist as complete.
        assertTrue(offline, offline.contains("segment_0.ts.enc\n") && offline.contains("segment_1.ts.enc\n"))
        assertTrue(offline.trimEnd().endsWith("#EXT-X-ENDLIST"))
    }

    @Test
    fun resumesFromTheCheckpointWithoutFetchingDoneSegmentsAgain() = runBlocking {
        run(0, 0L, mutableListOf())
        // hitCount counts requests per path; the query string does not count as part of the path.
        assertEquals(1, server.hitCount("/v/seg0.ts"))
        // Resuming at segment 1 with 1000 bytes, which matches segment_0 on disk, skips segment 0.
        // Segment 1 is fetched a second time, and the total is still 1700.
        val result = run(1, 1000L, mutableListOf())
        assertEquals(1700L, (result as DownloadResult.Success).totalBytes)
        assertEquals(1, server.hitCount("/v/seg0.ts"))
        assertEquals(2, server.hitCount("/v/seg1.ts"))
    }

    @Test
    fun checkpointThatDoesNotMatchTheFilesRestartsFromZero() = runBlocking {
        run(0, 0L, mutableListOf())
        // The stored byte count disagrees with the segment on disk: everything is fetched again.
        run(1, 999L, mutableListOf())
        // 999 differs from segment 0's 1000 bytes, so segment 0 is requested again, which makes
        // two hits.
        assertEquals(2, server.hitCount("/v/seg0.ts"))
    }
}
