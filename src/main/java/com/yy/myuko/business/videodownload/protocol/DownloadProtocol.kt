/*
 * The protocol layer of the downloader: what a source looks like after a probe, the handler that
 * downloads one kind of source (HLS or a direct file), and what a download reports and returns.
 */
package com.yy.myuko.business.videodownload.protocol

import java.io.IOException
import kotlinx.io.files.Path

/** The first bytes and headers of a source, read with a small ranged GET. */
class ContentProbe(
    /** The URL after redirects. */
    val finalUrl: String,
    val contentType: String?,
    /** Full length of the resource when known (Content-Range total or Content-Length). */
    val contentLength: Long?,
    val headBytes: ByteArray,
    val etag: String? = null,
    val lastModified: String? = null,
    val acceptsRanges: Boolean = false,
)

/** Downloads one kind of source into a part's directory. */
interface ProtocolHandler {
    /** Whether this handler takes the probed source. */
    suspend fun detect(probe: ContentProbe): Boolean

    suspend fun download(context: DownloadContext, progress: suspend (DownloadProgress) -> Unit): DownloadResult
}

/** Picks the handler of a source: the first that detects it, in the given order. */
class ProtocolDetector(private val handlers: List<ProtocolHandler>) {
    suspend fun detect(probe: ContentProbe): ProtocolHandler =
        handlers.firstOrNull { it.detect(probe) } ?: error("no protocol handler for ${probe.finalUrl}")
}

/**
 * One download run of a part. [headers] is shared and may grow (cookies, refreshed headers);
 * [hlsSegmentIndex] and [downloadedBytes] are the stored checkpoint.
 */
class DownloadContext(
    val sourceUrl: String,
    val headers: MutableMap<String, String>,
    val localDir: Path,
    val probe: ContentProbe,
    val hlsSegmentIndex: Int = 0,
    val downloadedBytes: Long = 0L,
    val hlsSource: HlsSourceInspection? = null,
    val refreshHlsSource: (suspend () -> HlsSourceInspection?)? = null,
) {
    val url: String get() = sourceUrl
    val checkpointDownloadedBytes: Long get() = downloadedBytes
    val hlsResumeSegmentIndex: Int get() = hlsSegmentIndex
}

/** Progress of a run: bytes so far and, for HLS, segments done of all. */
data class DownloadProgress(
    val downloaded: Long,
    val total: Long?,
    val hlsSegmentIndex: Int,
    val hlsSegmentCount: Int,
) {
    val downloadedBytes: Long get() = downloaded
    val totalBytes: Long get() = total ?: 0L

    /** Byte ratio when the total is known, else the segment ratio, else null. */
    val percent: Float?
        get() = when {
            total != null && total > 0L -> downloaded.toFloat() / total.toFloat()
            hlsSegmentCount > 0 -> hlsSegmentIndex.toFloat() / hlsSegmentCount.toFloat()
            else -> null
        }
}

sealed class DownloadResult {
    data class Success(
        val protocolType: String,
        val mediaFileExt: String?,
        val totalBytes: Long,
        val skippedSegmentIndices: List<Int> = emptyList(),
        val skippedDurationMs: Long = 0L,
    ) : DownloadResult()

    /** [resumable] failures keep the checkpoint for a retry. */
    data class Failed(val error: Throwable, val resumable: Boolean) : DownloadResult()
}

/** A non-success HTTP status of a media request. */
class DownloadHttpStatusException(val status: Int, message: String) : IOException(message)

/** A media playlist, after a master was resolved to its best variant. */
data class HlsSourceInspection(
    val mediaPlaylistUrl: String,
    val playlist: M3u8Playlist.Media,
)

/** One segment request: finished with its plaintext size, or failed after every attempt. */
internal sealed class SegmentAttempt {
    class Downloaded(val bytes: Long) : SegmentAttempt() {
        constructor(bytes: Int) : this(bytes.toLong())
    }

    class Exhausted(val error: Exception) : SegmentAttempt()
}

/**
 * Whether a short ranged body is the end of the file: Content-Range "bytes s-e/total" starts at the
 * requested offset, ends at the last byte and matches the body size.
 */
internal fun isRangeClampedToEof(byteRange: ByteRange, actualSize: Int, contentRange: String?): Boolean {
    val spec = contentRange?.trim()?.removePrefix("bytes")?.trim() ?: return false
    val start = spec.substringBefore('-').trim().toLongOrNull() ?: return false
    val end = spec.substringAfter('-').substringBefore('/').trim().toLongOrNull() ?: return false
    val total = spec.substringAfter('/').trim().toLongOrNull() ?: return false
    return start == byteRange.offset && end == total - 1 && end - start + 1 == actualSize.toLong()
}

/**
 * AES-128 keys must be 16 raw bytes; some sources serve them as 32 hex characters or as Base64
 * text. Those are turned into the raw bytes; anything else is kept as served.
 */
@OptIn(kotlin.io.encoding.ExperimentalEncodingApi::class)
internal fun normalizeNonStandardHlsKey(method: String, keyBytes: ByteArray): ByteArray {
    if (!method.equals("AES-128", ignoreCase = true) || keyBytes.size == 16) return keyBytes
    val text = keyBytes.decodeToString().trim()
    if (text.length == 32 && text.all { it.isDigit() || it.lowercaseChar() in 'a'..'f' }) {
        return ByteArray(16) { i -> text.substring(i * 2, i * 2 + 2).toInt(16).toByte() }
    }
    val decoded = runCatching { kotlin.io.encoding.Base64.decode(text) }.getOrNull()
    return if (decoded != null && decoded.size == 16) decoded else keyBytes
}
