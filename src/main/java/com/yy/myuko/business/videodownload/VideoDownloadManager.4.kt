package com.yy.myuko.business.videodownload

import co.touchlab.kermit.Logger
import com.yy.myuko.business.videodownload.persistence.VideoDownloadDao
import com.yy.myuko.business.videodownload.persistence.VideoPartEntity
import com.yy.myuko.business.videodownload.persistence.getLocalDir
import com.yy.myuko.business.videodownload.protocol.HlsSkippedSegmentsMarker
import com.yy.myuko.business.videodownload.source.ResolvedSource
import com.yy.myuko.business.videodownload.task.DownloadScheduler
import com.yy.myuko.feature.mediacrypto.MediaCrypto
import kotlin.time.Clock
import kotlinx.io.files.Path
import kotlinx.serialization.builtins.MapSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.json.Json
import util.getExceptionSimpleName

open class VideoDownloadManager internal constructor(
    private val mediaCrypto: MediaCrypto,
    private val dao: VideoDownloadDao,
    private val logger: Logger,
    private val scheduler: DownloadScheduler,
) {
    /** 根据分P ID 获取当前的播放源 (PlaybackSource), 同时更新最近访问时间 */
    open suspend fun getPlaybackSource(partId: Long): PlaybackSource {
        val part = dao.getPart(partId)
            ?: throw IllegalArgumentException("Part not found: $partId")

        // Only finished parts can play; any other status throws IllegalArgumentException.
        require(part.status == "COMPLETED") {
            "Part $partId is not completed (status=${part.status})"
        }

        val vid = part.vid
        // Last access is stamped per vid, so it covers every part sharing that vid.
        dao.updateLastAccessed(vid, now())

        val dir = part.getLocalDir()
        return when (part.protocolType) {
            "hls" -> {
                PlaybackSource.EncryptedHls(
                    Path(dir, "playlist.m3u8.enc"),
                    dir,
                    mediaCrypto,
                    HlsSkippedSegmentsMarker.read(dir),
                )
            }
            "legacy-hls" -> {
                PlaybackSource.PlainHls(Path(dir, "hls.m3u8"), dir)
            }
            "legacy-mp4" -> {
                PlaybackSource.PlainFile(Path(dir, "video.mp4"))
            }
            else -> {
                // A null extension falls back to mp4, giving e.g. "video.mp4.enc".
                val ext = part.mediaFileExt ?: "mp4"
                PlaybackSource.EncryptedFile(Path(dir, "video.$ext.enc"), mediaCrypto)
            }
        }
    }

    /**
     * 把源探测失败交给引擎处理: 先把新源的 URL 与请求头写库;
     * [SourceProbeFailureAction.HOT_SWAP_URL] 时到此为止, 否则取消当前任务、重新排队并调度下载。
     *
     * @param entity   行的最新快照
     * @param source   探测得到的新源
     * @param action   失败后的处理分支
     */
    private suspend fun handProbeFailureToEngine(
        entity: VideoPartEntity,
        source: ResolvedSource,
        probeFailure: Throwable,
        action: SourceProbeFailureAction,
    ) {
        val partId = entity.id
        val now = now()
        // Empty headers are stored as null rather than an empty JSON object.
        val headersJson = source.headers.takeIf { it.isNotEmpty() }?.let {
            Json.encodeToString(MapSerializer(String.serializer(), String.serializer()), it)
        }
        downloadTraceLogger.w {
            val probeFailed = getExceptionSimpleName(probeFailure)
            val kind = sourceProbeFailureDisposition(probeFailure)
            "ckpt.refresh partId=$partId status=${entity.status} probeFailed=$probeFailed " +
                    "kind=$kind" +
                    " branch=$action"
        }

        // The URL and headers are written before the HOT_SWAP_URL check, so even a hot swap
        // persists the new credentials and reset start time.
        val freshUrl = source.url
        // ① 刷新库中的源 URL 与请求头
        dao.updateSourceCredential(
            partId = partId,
            url = freshUrl,
            headersJson = headersJson,
            startedAt = now,
        )
        // ② 只换 URL 时不重新排队
        if (action == SourceProbeFailureAction.HOT_SWAP_URL) {
            return
        }
        // The current task is cancelled before the row goes back to QUEUED and is scheduled again.
        scheduler.cancel(partId)
        dao.updateStatus(partId, "QUEUED", now)
        // The entity is an earlier snapshot, so the copy carries the fresh URL, headers and QUEUED
        // status to the scheduler instead of the stale values.
        scheduleDownload(
            entity.copy(
                url = source.url,
                status = "QUEUED",
                updatedAt = now,
                headersJson = headersJson,
            ),
        )
    }

    /** 仅当分P处于 PAUSED 时, 乐观地把库中状态改为 QUEUED */
    open suspend fun markQueuedOptimistically(partId: Long) {
        // A missing part is ignored silently, and only PAUSED is moved to QUEUED.
        val part = dao.getPart(partId) ?: return
        if (part.status != "PAUSED") return
        dao.updateStatus(partId, "QUEUED", now())
    }

    internal fun now(): Long = Clock.System.now().toEpochMilliseconds()

    /** 读库失败退避 → observeForegroundDownloadState 重新订阅 */
    private fun handleForegroundDownloadFailure(cause: Throwable, attempt: Long) {
        // Attempt is zero-based, so the first failure logs as 1.
        logger.w { "observeForegroundDownloadState 读库失败,第 ${attempt + 1} 次,退避后重订阅: $cause" }
    }
}
