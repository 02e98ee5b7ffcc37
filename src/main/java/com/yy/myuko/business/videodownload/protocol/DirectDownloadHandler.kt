/*
 * Downloads a single non-playlist media resource over HTTP and writes it through an encrypting
 * sink into one `.enc` file, resuming from where an earlier attempt stopped. `download` names the
 * file from the probed content type or URL, then `streamDownload` derives a resume offset from the
 * file already on disk and sends a GET with a Range header when that offset is positive.
 * `resolveResume` turns the response status into a write plan: append, overwrite from zero,
 * already complete, or fail. The body is then copied chunk by chunk into the plan's sink while
 * progress is reported. Finally the byte count is checked against the declared total, and the
 * outcome is mapped to a `DownloadResult`.
 */
package com.yy.myuko.business.videodownload.protocol

import com.yy.myuko.business.videodownload.SourceAuthRejectedException
import com.yy.myuko.business.videodownload.downloadTraceLogger
import com.yy.myuko.feature.mediacrypto.MediaCrypto

import io.ktor.client.HttpClient
import io.ktor.client.request.header
import io.ktor.client.request.prepareGet
import io.ktor.client.request.url
import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.bodyAsChannel
import io.ktor.http.HttpHeaders
import io.ktor.http.HttpStatusCode
import io.ktor.http.contentLength
import io.ktor.utils.io.readAvailable

import java.util.concurrent.CancellationException

import kotlinx.io.Sink
import kotlinx.io.files.Path
import kotlinx.io.files.SystemFileSystem

/**
 * 通用直链视频下载处理器：非 HLS 内容走这里，下载结果加密落盘为 .enc 单文件，支持断点续传。
 */
class DirectDownloadHandler(
    private val client: HttpClient,
    private val mediaCrypto: MediaCrypto,
) : ProtocolHandler {
    private companion object

    /**
     * Carries the chosen sink, the byte count already counted before this response's body, and the
     * full length when the server declared one; the full length feeds both progress and the
     * short-read check.
     */
    private data class ResumePlan(
        val sink: Sink,
        val startOffset: Long,
        val totalExpected: Long?,
    )

    /**
     * 续传偏移：仅当有 checkpoint 且磁盘密文超过 16 字节时续传，偏移为密文大小减 16。
     */
    private fun computeResumeOffset(path: Path, checkpointDownloadedBytes: Long): Long {
        val diskEncSize = SystemFileSystem.metadataOrNull(path)?.size ?: 0L
        /**
         * The checkpoint value only acts as a flag and never becomes the offset. For example, a
         * checkpoint of 500 with 1040 bytes on disk gives an offset of 1024, while a missing file
         * or one of 16 bytes gives 0.
         */
        val offset = if (checkpointDownloadedBytes > 0 && diskEncSize > 16) {
            diskEncSize - 16
        } else {
            0L
        }
        downloadTraceLogger.d(
            "direct.resumeOffset checkpoint=$checkpointDownloadedBytes diskEncSize=$diskEncSize offset=$offset path=$path",
        )
        return offset
    }

    /**
     * Any delete failure is swallowed, so the `error(...)` raised right after it is the exception
     * the caller sees.
     */
    private fun deleteQuietly(path: Path) {
        runCatching { SystemFileSystem.delete(path, false) }
    }

    /**
     * 先按 Content-Type 推断扩展名，推断不出再取最终 URL 末段的扩展名（仅限已知视频格式）。
     */
    private fun guessExtension(probe: ContentProbe): String? {
        val fromContentType = probe.contentType?.let { contentType ->
            when {
                // The checks run in order and use substring matching, so `video/x-matroska` maps
                // to mkv and `video/mp4` to mp4. A type with no match falls through to the URL.
                contentType.contains("mp4") -> "mp4"
                contentType.contains("webm") -> "webm"
                contentType.contains("matroska") -> "mkv"
                contentType.contains("x-flv") || contentType.contains("flv") -> "flv"
                contentType.contains("avi") -> "avi"
                else -> null
            }
        }
        if (fromContentType != null) return fromContentType
        val lastSegment = probe.finalUrl.substringBefore("?").substringBefore("#").substringAfterLast("/")
        val urlExtension = if (lastSegment.contains(".")) {
            lastSegment.substringAfterLast(".").lowercase()
        } else {
            null
        }
        return when (urlExtension) {
            "ts", "avi", "flv", "mkv", "mp4", "mov", "webm" -> urlExtension
            else -> null
        }
    }

    /** 解析 `bytes start-end/total` 中的起点，解析失败返回 -1。 */
    private fun parseContentRangeStart(contentRange: String?): Long =
        contentRange?.substringAfter("bytes ", "")
            ?.substringBefore("/")
            ?.substringBefore("-")
            ?.trim()
            ?.toLongOrNull()
            ?: -1L

    /** 解析 Content-Range 中 `/` 之后的总长。 */
    private fun parseContentRangeTotal(contentRange: String?): Long? =
        contentRange?.substringAfterLast("/")?.trim()?.toLongOrNull()

    /**
     * 根据响应状态决定写入方式：续传追加、从零覆盖，或本地已完整（返回 null）。
     */
    private fun resolveResume(
        resp: HttpResponse,
        outFile: Path,
        resumeOffset: Long,
    ): ResumePlan? {
        val status = resp.status
        downloadTraceLogger.d(
            "direct.response status=${status.value} resumeOffset=$resumeOffset contentRange=${resp.headers[HttpHeaders.ContentRange]}",
        )
        // Auth rejection is checked before any branch, so the file on disk is left untouched and
        // the caller gets a dedicated exception type.
        if (SourceAuthRejectedException.isAuthRejectedStatus(status.value)) {
            throw SourceAuthRejectedException(status.value, "direct download resumeOffset=$resumeOffset")
        }
        if (resumeOffset > 0) {
            return when {
                status == HttpStatusCode.PartialContent -> {
                    // For `bytes 1024-2047/2048` this gives 1024, which must equal the resume
                    // offset. A missing or malformed header gives -1, and that never matches a
                    // positive offset.
                    val rangeStart = parseContentRangeStart(resp.headers[HttpHeaders.ContentRange])
                    // 206 的起点与期望偏移不一致时续写会拼坏文件，删掉重下
                    if (rangeStart != resumeOffset) {
                        downloadTraceLogger.w(
                            "direct.branch appendRejected start=$rangeStart expected=$resumeOffset action=deleteAndFail",
                        )
                        deleteQuietly(outFile)
                        error("206 Content-Range 起点 $rangeStart != 期望 $resumeOffset, 弃档重下")
                    }
                    downloadTraceLogger.d("direct.branch appendFrom=$resumeOffset")
                    ResumePlan(
                        mediaCrypto.resumingEncryptingSink(outFile, resumeOffset),
                        resumeOffset,
                        parseContentRangeTotal(resp.headers[HttpHeaders.ContentRange]),
                    )
                }
                status == HttpStatusCode.RequestedRangeNotSatisfiable -> {
                    // total 等于已下字节数说明本地已下完整
                    val total = parseContentRangeTotal(resp.headers[HttpHeaders.ContentRange])
                    if (total != null && total == resumeOffset) {
                        downloadTraceLogger.d("direct.branch alreadyComplete total=$total")
                        return null
                    }
                    downloadTraceLogger.w("direct.branch rangeUnsatisfiable total=$total offset=$resumeOffset action=deleteAndFail")
                    deleteQuietly(outFile)
                    error("416 但 total=$total != 已下 $resumeOffset, 本地文件失效, 弃档重下")
                }
                // 服务器忽略 Range 返回整个文件时从零覆盖
                status == HttpStatusCode.OK -> {
                    downloadTraceLogger.w("direct.branch serverIgnoredRange action=overwriteFromZero resumeOffset=$resumeOffset")
                    // A full body is written from offset zero through a fresh encrypting sink
                    // instead of appending to the old ciphertext.
                    ResumePlan(mediaCrypto.encryptingSink(outFile), 0L, resp.contentLength())
                }
                else -> error("续传请求返回异常状态 ${status.value}, 不落盘(保留已下部分待重试)")
            }
        }
        downloadTraceLogger.d("direct.branch freshFromZero status=${status.value}")
        // Without a resume offset, both 200 and 206 are accepted and written from zero. Any other
        // status fails before a sink is opened.
        if (status != HttpStatusCode.OK && status != HttpStatusCode.PartialContent) {
            error("下载请求返回异常状态 ${status.value}, 不落盘")
        }
        return ResumePlan(mediaCrypto.encryptingSink(outFile), 0L, resp.contentLength())
    }

    private suspend fun streamDownload(
        context: DownloadContext,
        outFile: Path,
        progress: suspend (DownloadProgress) -> Unit,
    ): Long {
        val resumeOffset = computeResumeOffset(outFile, context.checkpointDownloadedBytes)

        val buffer = ByteArray(64 * 1024)
        // Counting starts at the resume offset, so progress and the returned value reflect the
        // whole file and not just this response.
        var written: Long = resumeOffset

        client.prepareGet {
            url(context.url)
            context.headers.forEach { (k, v) -> header(k, v) }
            if (resumeOffset > 0) header(HttpHeaders.Range, "bytes=$resumeOffset-")
        }.execute { resp ->
            val plan = resolveResume(resp, outFile, resumeOffset) ?: run {
                written = resumeOffset
                return@execute
            }
            written = plan.startOffset
            val ch = resp.bodyAsChannel()
            try {
                plan.sink.use { sink ->
                    while (true) {
                        // `readAvailable` returns -1 at the end of the body. Each positive count
                        // is written and added to the running total before progress is reported.
                        val n = ch.readAvailable(buffer)
                        if (n == -1) break
                        sink.write(buffer, 0, n)
                        written += n
                        progress(DownloadProgress(written, plan.totalExpected, 0, 0))
                    }
                }
            } catch (e: Throwable) {
                // Cancelling the channel on any failure stops the remaining body transfer before
                // the error propagates.
                ch.cancel(e)
                throw e
            }
            val expected = plan.totalExpected
            // The check uses the running total that includes the resume offset, so a resumed 206
            // with total 2048 must end at exactly 2048. A 200 response with no Content-Length
            // skips this check.
            if (expected != null && expected > 0 && written != expected) {
                throw IllegalStateException(
                    "下载短读: 实际 $written 字节 != 声明总长 $expected 字节 (${context.url})",
                )
            }
        }
        return written
    }

    override suspend fun detect(probe: ContentProbe): Boolean {
        // Only a text prefix of `#EXTM3U` after trimming is refused; every other probe, including
        // binary data, is accepted.
        val headText = probe.headBytes.decodeToString().trim()
        // HLS 播放列表交给 HLS 处理器
        if (headText.startsWith("#EXTM3U")) return false
        return true
    }

    override suspend fun download(
        context: DownloadContext,
        progress: suspend (DownloadProgress) -> Unit,
    ): DownloadResult {
        return try {
            val ext = guessExtension(context.probe)
            // For example, an extension of webm gives `video.webm.enc`, and an unknown one falls
            // back to `video.mp4.enc`.
            val outFile = Path(context.localDir, "video${ext?.let { ".$it" } ?: ".mp4"}.enc")
            val totalWritten = streamDownload(context, outFile, progress)

            // A zero total means no bytes were ever counted. This case is reported with the flag
            // set to false, unlike exceptions caught below, which pass true.
            if (totalWritten <= 0) {
                return DownloadResult.Failed(
                    IllegalStateException(
                        "empty body downloaded from ${context.url}, probably expired signed URL",
                    ),
                    false,
                )
            }

            DownloadResult.Success("direct", ext, totalWritten)
        } catch (e: CancellationException) {
            // 取消必须重抛，不能包装成下载失败
            throw e
        } catch (e: Exception) {
            DownloadResult.Failed(e, true)
        }
    }
}
