package com.yy.myuko.business.videodownload.protocol

import com.yy.myuko.business.videodownload.SourceAuthRejectedException
import com.yy.myuko.business.videodownload.StorageFullFailure
import com.yy.myuko.business.videodownload.downloadTraceLogger
import com.yy.myuko.core.platform.thisLogger
import com.yy.myuko.feature.mediacrypto.MediaCrypto
import io.ktor.client.HttpClient
import io.ktor.client.plugins.timeout
import io.ktor.client.request.get
import io.ktor.client.request.header
import io.ktor.client.statement.bodyAsText
import io.ktor.client.statement.readRawBytes
import io.ktor.client.statement.request
import io.ktor.http.HttpStatusCode
import io.ktor.http.isSuccess
import java.util.concurrent.CancellationException
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.delay
import kotlinx.coroutines.ensureActive
import kotlinx.io.buffered
import kotlinx.io.readByteArray
import kotlinx.io.files.Path
import kotlinx.io.files.SystemFileSystem

/**
 * HLS (m3u8) 下载处理器。
 */
class HlsDownloadHandler(
    private val client: HttpClient,
    private val mediaCrypto: MediaCrypto,
) : ProtocolHandler {
    private val logger = thisLogger()

    /**
     * A source counts as HLS when its first bytes, after leading whitespace, start with "#EXTM3U",
     * or when the last path segment ends in ".m3u8". For example "/a/b.m3u8?t=1#x" reduces to
     * "b.m3u8".
     */
    override suspend fun detect(probe: ContentProbe): Boolean {
        val prefix = probe.headBytes
            .decodeToString()
            .trimStart()
        if (prefix.startsWith("#EXTM3U")) return true
        val urlBase = probe.finalUrl.substringBefore("?").substringBefore("#")
        return urlBase.substringAfterLast("/").endsWith(".m3u8")
    }

    override suspend fun download(
        context: DownloadContext,
        onProgress: suspend (DownloadProgress) -> Unit,
    ): DownloadResult = try {
        downloadHls(context, onProgress)
    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
        DownloadResult.Failed(e, true)
    }

    internal suspend fun inspectSource(
        url: String,
        headers: MutableMap<String, String>,
    ): HlsSourceInspection {
        val (content, finalUrl) = fetchM3u8(client, url, headers)
        return when (val parsed = M3u8Parser.parse(content, finalUrl)) {
            is M3u8Playlist.Media -> HlsSourceInspection(
                mediaPlaylistUrl = finalUrl,
                playlist = parsed,
            )
            is M3u8Playlist.Master -> {
                // The highest-bandwidth variant is chosen, and the first one wins on a tie. A
                // master with no variants throws.
                val variant = parsed.variants.maxByOrNull { it.bandwidth }
                    ?: error("Master playlist has no variants")
                val (variantContent, variantFinalUrl) = fetchM3u8(client, variant.url, headers)
                HlsSourceInspection(
                    mediaPlaylistUrl = variantFinalUrl,
                    playlist = M3u8Parser.parse(variantContent, variantFinalUrl)
                        as? M3u8Playlist.Media
                        ?: error("Variant playlist is not a media playlist"),
                )
            }
        }
    }

    private suspend fun downloadHls(
        context: DownloadContext,
        onProgress: suspend (DownloadProgress) -> Unit,
    ): DownloadResult {
        // A prior inspection is reused when present, which avoids fetching the playlist again.
        val inspection = context.hlsSource
            ?: inspectSource(context.probe.finalUrl, context.headers)
        val playlist = inspection.playlist
        if (playlist.segments.isEmpty()) {
            return DownloadResult.Failed(
                IllegalStateException("HLS media playlist has no segments: ${inspection.mediaPlaylistUrl}"),
                false,
            )
        }

        // Download all keys
        // 加密 key 也不落明文：直接写到 MediaCrypto.encryptingSink。
        val keyFileMap = mutableMapOf<Int, String>()
        var keyChanged = false  // 任一 key body 跟断点时刻落盘的版本不一致 → 已下载字节不可信
        playlist.keys.forEachIndexed { index, keyInfo ->
            val keyFileName = "key_$index.bin.enc"
            val path = Path(context.localDir, keyFileName)
            // 续传时先读出本地 key 文件供后续字节比对；0 进度不读，本来就要重下。
            val priorKeyBytes = if (context.hlsResumeSegmentIndex > 0) {
                readPersistedKeyOrNull(path)
            } else {
                null
            }
            val keyBytes = downloadBytes(client, keyInfo.url, context.headers)
            // Keys are compared and stored in normalized form, so the comparison matches what was
            // written last time.
            val standardKeyBytes = normalizeNonStandardHlsKey(keyInfo.method, keyBytes)
            if (priorKeyBytes != null && !priorKeyBytes.contentEquals(standardKeyBytes)) {
                keyChanged = true
            }
            // Every key is rewritten on every run, even when unchanged, before the resume check
            // below.
            mediaCrypto.encryptingSink(path).buffered().use { it.write(standardKeyBytes) }
            keyFileMap[index] = keyFileName
        }

        // Download segments（断点续传）
        //
        // 只有断点前的分片文件都在、明文字节数之和等于 checkpointDownloadedBytes、
        // 且 key 没有变化时，才跳过前 N 段从断点续下；否则从 0 开始。
        val segmentCount = playlist.segments.size
        // The stored index is clamped to the segment count. With 40 segments, a stored 50 becomes
        // 40.
        val resumeIdxRegistered = context.hlsResumeSegmentIndex.coerceIn(0, segmentCount)
        // 续传校验和下载循环共用同一份跳过集
        val skippedSegments = HlsSkippedSegmentsMarker.read(context.localDir)
        val skippedInRange = skippedSegments.filter { it < resumeIdxRegistered }.sorted()
        var hlsValidBytes = 0L
        var allSegmentsExist = true
        for (segment in playlist.segments.take(resumeIdxRegistered)) {
            if (segment.index in skippedInRange) continue  // 跳过的段不落盘，对账自然排除
            val p = Path(context.localDir, "segment_${segment.index}.ts.enc")
            val meta = SystemFileSystem.metadataOrNull(p)
            // An encrypted file carries 16 bytes more than its plaintext, so a file of 16 bytes or
            // fewer counts as missing. A 1,048,592-byte file adds 1,048,576 plaintext bytes.
            if (meta == null || !meta.isRegularFile || meta.size <= 16) {
                allSegmentsExist = false
                break
            }
            // 密文字节数 - overhead = 明文字节数
            hlsValidBytes += meta.size - 16L
        }
        // Resume needs all three conditions. If any fails, both the start index and the byte count
        // reset to 0.
        val bytesAccountable = allSegmentsExist &&
            hlsValidBytes == context.checkpointDownloadedBytes &&
            !keyChanged
        val resumeSegmentIndex = if (bytesAccountable) resumeIdxRegistered else 0
        val resumeBytes = if (bytesAccountable) context.checkpointDownloadedBytes else 0L
        downloadTraceLogger.d {
            "hls.resume requestedIndex=$resumeIdxRegistered totalSegments=$segmentCount " +
                "segmentsExist=$allSegmentsExist completedPlaintext=$hlsValidBytes " +
                "checkpointBytes=${context.checkpointDownloadedBytes} " +
                "canResume=$bytesAccountable resumeIndex=$resumeSegmentIndex " +
                "skippedBeforeResume=$skippedInRange keyChanged=$keyChanged"
        }
        if (!bytesAccountable && resumeIdxRegistered > 0) {
            downloadTraceLogger.w {
                // The first matching reason is logged: keyChanged, then segmentsMissing, then
                // byteMismatch.
                val reason = when {
                    keyChanged -> "keyChanged"
                    !allSegmentsExist -> "segmentsMissing"
                    else -> "byteMismatch"
                }
                "hls.resume decision=restartFromZero requestedIndex=$resumeIdxRegistered reason=$reason"
            }
        }
        // 跳过记录随续传起点同步：起点之后的跳过记录清除
        val engineSkippedIndices =
            if (resumeSegmentIndex > 0) skippedInRange.filter { it < resumeSegmentIndex }
            else emptyList()
        // Restarting from 0 clears the marker. It is rewritten only when its contents would
        // change.
        if (skippedSegments != engineSkippedIndices) {
            HlsSkippedSegmentsMarker.write(context.localDir, engineSkippedIndices)
        }
        // 续下起点 = resumeSegmentIndex；downloadedBytes 起点 = resumeBytes
        val startIndex = resumeSegmentIndex
        val completedParts = playlist.segments.take(startIndex)
        var downloadedBytes = resumeBytes
        val downloadedSegmentNumbers =
            mutableListOf<Int>().apply { addAll(engineSkippedIndices) }
        val skippedFromZeroIndices = downloadedSegmentNumbers.toHashSet()
        val playlistSegments = completedParts
            .filter { it.index !in skippedFromZeroIndices }
            .toMutableList()
        // 续下时 < startIndex 的跳过段同样按声明时长计入总时长
        var durationMs = downloadedSegmentNumbers.sumOf { (playlist.segments[it].duration * 1000).toLong() }

        playlist.segments.forEach { segment ->
            if (segment.index < startIndex) return@forEach
            // Cancellation is checked between segments, so a segment that finished is never
            // half-counted.
            currentCoroutineContext().ensureActive()

            val segFileName = "segment_${segment.index}.ts.enc"
            val segPath = Path(context.localDir, segFileName)

            val canSkipOnMissingSource = canSkipSegment(playlist, segment)
            when (val result = downloadSegmentWithRetry(
                segment = segment,
                path = segPath,
                headers = context.headers,
                canSkipOnMissingSource = canSkipOnMissingSource,
                refreshAddress = { refreshSegmentAddress(context, segmentCount, segment) },
            )) {
                is SegmentDownloadResult.Downloaded -> {
                    playlistSegments += segment
                    downloadedBytes += result.bytes
                }
                // 跳过段不落盘，时长按 m3u8 声明计入
                is SegmentDownloadResult.Skipped -> {
                    // The marker is written right after each skip, so a crash later in the loop
                    // keeps the record.
                    downloadedSegmentNumbers += segment.index
                    durationMs += (segment.duration * 1000).toLong()
                    // 跳过记录即时落盘
                    HlsSkippedSegmentsMarker.write(context.localDir, downloadedSegmentNumbers)
                }
            }
            // Progress is reported after both outcomes. The segment count shown is index + 1.
            onProgress(segmentProgress(downloadedBytes, segment.index, segmentCount))
        }

        if (playlistSegments.isEmpty()) {
            // 没有任何可用分片：不落盘 playlist，直接失败
            logger.w {
                "HLS download got no playable segment total=$segmentCount skipped=${downloadedSegmentNumbers.size}"
            }
            // When every segment was skipped, the marker is cleared and no playlist file is
            // written.
            HlsSkippedSegmentsMarker.write(context.localDir, emptyList())
            return DownloadResult.Failed(
                IllegalStateException("HLS 源站没有任何可用分片，本集下载失败"),
                false,
            )
        }
        val outputPlaylist = playlist.copy(segments = playlistSegments)
        val offlinePlaylist = M3u8Parser.rewriteToLocal(outputPlaylist) { ref ->
            when (ref) {
                is ResourceRef.TsSegment -> "segment_${ref.segment.index}.ts.enc"
                is ResourceRef.Key -> {
                    // outputPlaylist is a copy with only the segments replaced, so a key's
                    // position matches its index in playlist.keys and its key file name.
                    val keyIndex = outputPlaylist.keys.indexOf(ref.keyInfo)
                    keyFileMap[keyIndex] ?: "key_$keyIndex.bin.enc"
                }
                is ResourceRef.SubPlaylist -> "variant_${ref.variant.bandwidth}.m3u8"
            }
        }
        val localPlaylistPath = Path(context.localDir, "playlist.m3u8.enc")
            .also {
                mediaCrypto.encryptingSink(it).buffered().use { sink ->
                    sink.write(offlinePlaylist.encodeToByteArray())
                }
            }
        // The file is checked after writing, because without it the stored download cannot be
        // played.
        if (!SystemFileSystem.exists(localPlaylistPath)) {
            return DownloadResult.Failed(
                IllegalStateException("HLS playlist was not persisted: $localPlaylistPath"),
                false,
            )
        }
        HlsSkippedSegmentsMarker.write(context.localDir, downloadedSegmentNumbers)
        return DownloadResult.Success(
            "hls",
            null,
            downloadedBytes,
            downloadedSegmentNumbers,
            durationMs,
        )
    }

    /**
     * 段没有 key、key 为 NONE，或为带显式 IV 的 AES-128 时，源站缺失的段可以跳过。
     */
    private fun canSkipSegment(
        playlist: M3u8Playlist.Media,
        segment: Segment,
    ): Boolean {
        // The first key whose range covers the segment applies. A segment with no covering key can
        // be skipped.
        val keyInfo = playlist.keys.firstOrNull { segment.index in it.segmentRange }
        return keyInfo == null ||
            keyInfo.method.equals("NONE", ignoreCase = true) ||
            (keyInfo.method.equals("AES-128", ignoreCase = true) && keyInfo.iv != null)
    }

    private suspend fun downloadSegmentWithRetry(
        segment: Segment,
        path: Path,
        headers: Map<String, String>,
        canSkipOnMissingSource: Boolean,
        refreshAddress: suspend () -> Segment,
    ): SegmentDownloadResult {
        val firstError = when (val attempt = attemptSegment(segment, path, headers)) {
            is SegmentAttempt.Downloaded -> return SegmentDownloadResult.Downloaded(attempt.bytes)
            is SegmentAttempt.Exhausted -> attempt.error
        }
        // Only a skippable segment that failed with 404 or 410 gets an address refresh. Every
        // other failure propagates unchanged.
        if (!canSkipOnMissingSource || !firstError.isSegmentMissingAtSource()) {
            throw firstError
        }
        // 源站返回缺失：刷新地址后再试一轮
        val refreshed = refreshAddress()
        val err = when (val attempt = attemptSegment(refreshed, path, headers)) {
            is SegmentAttempt.Downloaded -> return SegmentDownloadResult.Downloaded(attempt.bytes)
            is SegmentAttempt.Exhausted -> attempt.error
        }
        // After the refresh, any failure other than 404 or 410 propagates. A missing segment is
        // skipped.
        if (!err.isSegmentMissingAtSource()) {
            throw err
        }
        logger.w(err) {
            "HLS segment skipped after retries and address refresh " +
                "index=${segment.index} url=${refreshed.url}"
        }
        // No file may exist at this point, so mustExist is false.
        SystemFileSystem.delete(path, mustExist = false)
        return SegmentDownloadResult.Skipped.INSTANCE
    }

    /**
     * 单段最多尝试 3 次；下载成功即加密落盘，全部失败时返回最后一次的异常。
     */
    private suspend fun attemptSegment(
        segment: Segment,
        path: Path,
        headers: Map<String, String>,
    ): SegmentAttempt {
        var lastError: Exception? = null
        // There are three attempts. The first has no delay, then 500 ms and 1,500 ms, so 2 s of
        // backoff at most.
        repeat(3) { attempt ->
            currentCoroutineContext().ensureActive()
            if (attempt > 0) {
                delay(SEGMENT_RETRY_BACKOFF_MILLIS[attempt - 1])
            }
            val bytes = try {
                downloadBytes(client, segment.url, headers, segment.byteRange)
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                // Only download errors are retried. A write failure is rethrown at once, with no
                // further attempts.
                lastError = e
                logger.w(e) {
                    "HLS segment download failed index=${segment.index} attempt=${attempt + 1}/3 url=${segment.url}"
                }
                null
            }
            if (bytes != null) {
                try {
                    mediaCrypto.encryptingSink(path).buffered().use { it.write(bytes) }
                } catch (e: Exception) {
                    // 磁盘写满时删除残缺文件
                    if (StorageFullFailure.matches(e)) {
                        // Only a storage-full failure deletes the partial file. Other write
                        // failures leave it in place.
                        SystemFileSystem.delete(path, mustExist = false)
                    }
                    throw e
                }
                // The plaintext size is returned, which matches the resume check that subtracts 16
                // from each file size.
                return SegmentAttempt.Downloaded(bytes.size)
            }
        }
        return SegmentAttempt.Exhausted(
            lastError ?: IllegalStateException("HLS segment download exhausted without an error"),
        )
    }

    /**
     * HTTP GET → bytes。带 Range 时必须返回 206，否则直接失败。
     */
    private suspend fun downloadBytes(
        client: HttpClient,
        url: String,
        requestHeaders: Map<String, String>,
        byteRange: ByteRange? = null,
    ): ByteArray {
        val response = client.get(url) {
            requestHeaders.forEach { (name, value) -> header(name, value) }
            if (byteRange != null) {
                // The Range end is inclusive. Offset 100 with length 50 sends "bytes=100-149".
                header("Range", "bytes=${byteRange.offset}-${byteRange.offset + byteRange.length - 1}")
            }
        }
        // Auth rejection is checked first, so it surfaces as its own exception type rather than a
        // status failure.
        if (SourceAuthRejectedException.isAuthRejectedStatus(response.status.value)) {
            throw SourceAuthRejectedException(response.status.value, "hls download url=$url")
        }
        // A ranged request must get 206. A 200 carrying the whole resource is rejected.
        if (byteRange != null && response.status != HttpStatusCode.PartialContent) {
            throw DownloadHttpStatusException(
                response.status.value,
                "range download failed status=${response.status.value} " +
                    "range=${byteRange.offset}-${byteRange.offset + byteRange.length - 1} url=$url",
            )
        }
        if (byteRange == null && !response.status.isSuccess()) {
            throw DownloadHttpStatusException(
                response.status.value,
                "download failed status=${response.status.value} url=$url",
            )
        }
        val bytes = response.readRawBytes()
        // An empty body fails even with a success status.
        if (bytes.isEmpty()) {
            error("empty body downloaded from $url")
        }
        // A shorter body is accepted only when Content-Range shows the range was clamped at end of
        // file.
        if (byteRange != null && bytes.size.toLong() != byteRange.length) {
            val contentRange = response.headers["Content-Range"]
            if (!isRangeClampedToEof(byteRange, bytes.size, contentRange)) {
                error(
                    "range download size mismatch expected=${byteRange.length} actual=${bytes.size} " +
                        "contentRange=$contentRange url=$url",
                )
            }
        }
        return bytes
    }

    /**
     * 拉取 m3u8 文本，返回（内容, 最终 URL）；响应里的 Set-Cookie 会并入 requestHeaders 的 Cookie。
     */
    private suspend fun fetchM3u8(
        client: HttpClient,
        url: String,
        requestHeaders: MutableMap<String, String>,
    ): Pair<String, String> {
        val response = client.get(url) {
            requestHeaders.forEach { (name, value) -> header(name, value) }
            // These limits apply only to playlist fetches. Segment and key requests use the
            // client's defaults.
            timeout {
                requestTimeoutMillis = 60_000L
                connectTimeoutMillis = 15_000L
                socketTimeoutMillis = 15_000L
            }
        }
        if (SourceAuthRejectedException.isAuthRejectedStatus(response.status.value)) {
            throw SourceAuthRejectedException(response.status.value, "fetch m3u8 url=$url")
        }
        if (!response.status.isSuccess()) {
            error("fetch m3u8 failed status=${response.status.value} url=$url")
        }
        // Only the name=value part before the first ';' is kept. It is appended to the caller's
        // Cookie header, which later playlist, key and segment requests then send. For example
        // "a=1" plus "b=2; Path=/" gives "a=1; b=2". A name sent again is appended again, not
        // replaced.
        response.headers.getAll("Set-Cookie")?.let { setCookies ->
            val cookiePairs = setCookies.mapNotNull { raw ->
                raw.substringBefore(';').trim().takeIf { it.contains('=') }
            }
            if (cookiePairs.isNotEmpty()) {
                val existing = requestHeaders["Cookie"]
                requestHeaders["Cookie"] = (listOfNotNull(if (existing.isNullOrBlank()) null else existing) + cookiePairs)
                    .joinToString("; ")
            }
        }
        val body = response.bodyAsText()
        if (!body.trimStart().startsWith("#EXTM3U")) {
            error("invalid m3u8 content from $url")
        }
        // The URL of the request that produced this response is returned, and callers use it as
        // the parser's base.
        return body to response.request.url.toString()
    }

    private fun readPersistedKeyOrNull(path: Path): ByteArray? {
        return try {
            if (!SystemFileSystem.exists(path)) return null
            mediaCrypto.decryptingSource(path).buffered().use { it.readByteArray() }
        } catch (e: Exception) {
            logger.w(e) { "HLS persisted key unreadable, skip key comparison path=$path" }
            null
        }
    }

    /**
     * 重新拉取 playlist，取同一 index 的段；段总数变化时视为 playlist 已变更。
     */
    private suspend fun refreshSegmentAddress(
        context: DownloadContext,
        totalSegments: Int,
        segment: Segment,
    ): Segment {
        // Without a refresh callback, the playlist is re-inspected from context.url, not from the
        // probe's final URL.
        val inspection = context.refreshHlsSource?.invoke()
            ?: inspectSource(context.url, context.headers)
        val refreshedSegments = inspection.playlist.segments
        downloadTraceLogger.d {
            "hls.segmentAddressRefresh index=${segment.index} totalSegments=$totalSegments " +
                "refreshedSegments=${refreshedSegments.size}"
        }
        val refreshed = refreshedSegments.firstOrNull { it.index == segment.index }
        // The refreshed segment is used only if the segment count is unchanged and the same index
        // exists. Otherwise this throws.
        return refreshed?.takeIf { refreshedSegments.size == totalSegments }
            ?: error("HLS playlist changed after download address refresh")
    }

    private fun segmentProgress(
        downloadedBytes: Long,
        segmentIndex: Int,
        totalSegments: Int,
    ): DownloadProgress = DownloadProgress(downloadedBytes, null, segmentIndex + 1, totalSegments)

    private companion object {
        /**
         * 分片 HTTP 重试间隔（0 → 500ms, 1 → 1.5s）。
         */
        private val SEGMENT_RETRY_BACKOFF_MILLIS = longArrayOf(500L, 1_500L)

        val SEGMENT_MISSING_STATUS_CODES = setOf(
            HttpStatusCode.NotFound.value,
            HttpStatusCode.Gone.value,
        )

        fun Exception.isSegmentMissingAtSource(): Boolean =
            this is DownloadHttpStatusException && status in SEGMENT_MISSING_STATUS_CODES
    }
}
