/*
 * Where a part downloads from, and what a probe of that source tells: protocol, size, a validator
 * fingerprint and, for HLS, the playlist's structure (segments, durations, keys) apart from hosts
 * and signed query strings, so a re-signed or moved source can keep its checkpoint.
 */
package com.yy.myuko.business.videodownload.source

import com.yy.myuko.business.videodownload.SourceAuthRejectedException
import com.yy.myuko.business.videodownload.protocol.ContentProbe
import com.yy.myuko.business.videodownload.protocol.DownloadHttpStatusException
import com.yy.myuko.business.videodownload.protocol.HlsDownloadHandler
import com.yy.myuko.business.videodownload.protocol.HlsSourceInspection
import com.yy.myuko.business.videodownload.protocol.ProtocolDetector
import com.yy.myuko.business.videodownload.protocol.ProtocolHandler
import io.ktor.client.HttpClient
import io.ktor.client.request.header
import io.ktor.client.request.prepareGet
import io.ktor.client.statement.bodyAsChannel
import io.ktor.client.statement.request
import io.ktor.http.HttpHeaders
import io.ktor.http.isSuccess
import io.ktor.utils.io.readAvailable
import java.net.URI
import java.security.MessageDigest
import kotlinx.serialization.Serializable

/** A download URL and the headers its requests need. */
data class ResolvedSource(
    val url: String,
    val headers: Map<String, String> = emptyMap(),
)

/** Gives the source a part downloads from. */
interface SourceResolver {
    /** The source for a part whose stored URL and headers are given. */
    suspend fun resolve(storedUrl: String, storedHeaders: Map<String, String>): ResolvedSource

    /** Whether [url] is the app's basic (non-P3U8) source, which has a fallback. */
    fun isYuKoBasicSource(url: String?): Boolean = false
}

/**
 * Uses what was stored: the URL and headers were resolved when the download was added, and a new
 * credential comes in through the manager's source refresh.
 */
class StoredSourceResolver : SourceResolver {
    override suspend fun resolve(storedUrl: String, storedHeaders: Map<String, String>): ResolvedSource =
        ResolvedSource(storedUrl, storedHeaders)
}

/** What a probe of a source tells the checkpoint logic. */
data class DownloadSourceInspection(
    val protocolType: String,
    val mediaFileExt: String?,
    val contentLength: Long?,
    /** A validator of this exact content (ETag/Last-Modified, or the HLS segment list); null when none. */
    val fingerprint: String?,
    val hlsSegmentCount: Int = 0,
    val hlsStructure: HlsSourceStructure? = null,
    val hlsHosts: List<String>? = null,
)

/** A probed source: the handler that takes it, the headers to use and the HLS playlist if any. */
class InspectedSource(
    val probe: ContentProbe,
    val inspection: DownloadSourceInspection,
    val handler: ProtocolHandler,
    val headers: Map<String, String>,
    val hlsSource: HlsSourceInspection?,
)

/** HLS playlist shape without hosts and query strings. */
@Serializable
data class HlsSourceStructure(
    val segmentCount: Int,
    val totalDurationMs: Long,
    /** Per segment: path, duration (ms) and byte range. */
    val segments: List<String>,
    /** Per key: method and covered segment range. */
    val keys: List<String>,
) {
    val fingerprint: String get() = sha256(describeStructure())

    fun describeStructure(): String =
        "count=$segmentCount;durationMs=$totalDurationMs;segments=${segments.joinToString("|")};keys=${keys.joinToString("|")}"

    companion object {
        fun of(source: HlsSourceInspection): HlsSourceStructure {
            val playlist = source.playlist
            return HlsSourceStructure(
                segmentCount = playlist.segments.size,
                totalDurationMs = playlist.segments.sumOf { (it.duration * 1000).toLong() },
                segments = playlist.segments.map { s ->
                    "${pathOf(s.url)}@${(s.duration * 1000).toLong()}" + (s.byteRange?.let { "#${it.offset}+${it.length}" } ?: "")
                },
                keys = playlist.keys.map { "${it.method}:${it.segmentRange.first}-${it.segmentRange.last}" },
            )
        }
    }
}

/** The structure stored beside a part's files, with the source fingerprint it was taken from. */
@Serializable
data class StoredHlsStructure(
    val fingerprint: String,
    val hosts: List<String>,
    val structure: HlsSourceStructure,
)

sealed class StructureReuseDecision {
    data class Same(val previousHosts: List<String>, val structureFingerprint: String) : StructureReuseDecision()
    data class Different(val mismatch: String) : StructureReuseDecision()
    data class Unknown(val reason: String) : StructureReuseDecision()
}

/** Compares a stored structure with a fresh one. */
fun compareHlsStructure(stored: StoredHlsStructure?, current: HlsSourceStructure?): StructureReuseDecision {
    if (stored == null) return StructureReuseDecision.Unknown("noStoredStructure")
    if (current == null) return StructureReuseDecision.Unknown("noCurrentStructure")
    val old = stored.structure
    return when {
        old.segmentCount != current.segmentCount ->
            StructureReuseDecision.Different("segmentCount ${old.segmentCount}!=${current.segmentCount}")
        old.keys != current.keys -> StructureReuseDecision.Different("keys")
        old.segments != current.segments -> {
            val at = old.segments.indices.first { old.segments[it] != current.segments[it] }
            StructureReuseDecision.Different("segment[$at]")
        }
        else -> StructureReuseDecision.Same(stored.hosts, current.fingerprint)
    }
}

/** Probes a resolved source and inspects it for the checkpoint logic. */
class DownloadSourceInspector(
    private val client: HttpClient,
    private val protocolDetector: ProtocolDetector,
) {
    suspend fun inspect(source: ResolvedSource): InspectedSource {
        val headers = source.headers.toMutableMap()
        val probe = probe(source.url, headers)
        val handler = protocolDetector.detect(probe)
        if (handler is HlsDownloadHandler) {
            val hls = handler.inspectSource(probe.finalUrl, headers)
            val segments = hls.playlist.segments
            val hosts = segments.mapNotNull { hostOf(it.url) }.distinct()
            val inspection = DownloadSourceInspection(
                protocolType = "hls",
                mediaFileExt = null,
                contentLength = null,
                fingerprint = sha256(segments.joinToString("\n") { it.url.substringBefore('?') }),
                hlsSegmentCount = segments.size,
                hlsStructure = HlsSourceStructure.of(hls),
                hlsHosts = hosts,
            )
            return InspectedSource(probe, inspection, handler, headers, hls)
        }
        val validator = probe.etag?.takeIf { !it.startsWith("W/") }?.let { "etag=$it" }
            ?: probe.lastModified?.let { "lastModified=$it" }
        val inspection = DownloadSourceInspection(
            protocolType = "direct",
            mediaFileExt = null,
            contentLength = probe.contentLength,
            fingerprint = validator?.let { sha256("direct|$it|len=${probe.contentLength}") },
        )
        return InspectedSource(probe, inspection, handler, headers, null)
    }

    /** A ranged GET of the first [PROBE_BYTES] bytes. */
    private suspend fun probe(url: String, headers: Map<String, String>): ContentProbe =
        client.prepareGet(url) {
            headers.forEach { (k, v) -> header(k, v) }
            header(HttpHeaders.Range, "bytes=0-${PROBE_BYTES - 1}")
        }.execute { response ->
            val status = response.status.value
            if (SourceAuthRejectedException.isAuthRejectedStatus(status)) {
                throw SourceAuthRejectedException(status, "probe url=${url.substringBefore('?')}")
            }
            if (!response.status.isSuccess()) {
                throw DownloadHttpStatusException(status, "probe failed status=$status url=${url.substringBefore('?')}")
            }
            val channel = response.bodyAsChannel()
            val buffer = ByteArray(PROBE_BYTES)
            var read = 0
            while (read < PROBE_BYTES) {
                val n = channel.readAvailable(buffer, read, PROBE_BYTES - read)
                if (n <= 0) break
                read += n
            }
            val contentRange = response.headers[HttpHeaders.ContentRange]
            val length = contentRange?.substringAfterLast('/')?.trim()?.toLongOrNull()
                ?: response.headers[HttpHeaders.ContentLength]?.toLongOrNull()?.takeIf { status == 200 }
            ContentProbe(
                finalUrl = response.request.url.toString(),
                contentType = response.headers[HttpHeaders.ContentType]?.lowercase(),
                contentLength = length,
                headBytes = buffer.copyOf(read),
                etag = response.headers[HttpHeaders.ETag],
                lastModified = response.headers[HttpHeaders.LastModified],
                acceptsRanges = status == 206 || response.headers[HttpHeaders.AcceptRanges] == "bytes",
            )
        }

    private companion object {
        const val PROBE_BYTES = 2048
    }
}

internal fun sha256(text: String): String =
    MessageDigest.getInstance("SHA-256").digest(text.encodeToByteArray()).joinToString("") { "%02x".format(it) }

internal fun hostOf(url: String): String? = runCatching { URI(url).host }.getOrNull()

internal fun pathOf(url: String): String = runCatching { URI(url).rawPath }.getOrNull() ?: url.substringBefore('?')
