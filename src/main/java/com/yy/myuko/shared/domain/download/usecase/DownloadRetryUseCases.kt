/*
 * Two use cases that run after a download. One retries a failed part, either free under its batch
 * or through the paid recovery coordinator; the other caches an episode's danmaku for offline
 * play. Both only delegate, and the caller picks which retry path to use.
 */
package com.yy.myuko.shared.domain.download.usecase

import arrow.core.Either
import com.yy.myuko.shared.domain.danmaku.DanmakuRepository
import com.yy.myuko.shared.domain.download.BatchDownloadControl
import com.yy.myuko.shared.domain.download.downloadTraceLogger
import com.yy.myuko.shared.domain.download.error.DownloadError
import com.yy.myuko.shared.domain.episode.model.EpisodeKey

/**
 * 失败分集重试：[retryWithoutCharge] 在所属批次的凭证下免费重试；[invoke] 重新解析下载地址（计入今日额度）后重下。
 */
class RetryFailedDownloadUseCase(
    private val batchDownloadControl: BatchDownloadControl,
    private val paidDownloadRecoveryCoordinator: PaidDownloadRecoveryCoordinator,
) {
    /**
     * Returns the batch control's Boolean as is; a false result does not fall back to the paid
     * path.
     */
    suspend fun retryWithoutCharge(partId: Long): Boolean = batchDownloadControl.retryClaimedBatchPart(partId)

    suspend operator fun invoke(partId: Long): Either<DownloadError, Unit> = paidDownloadRecoveryCoordinator.recover(partId)
}

/** 下载完成后缓存该集弹幕，供离线播放；失败只记日志。 */
class CacheDownloadedEpisodeDanmakuUseCase(
    private val danmakuRepository: DanmakuRepository,
) {
    suspend operator fun invoke(episodeKey: EpisodeKey) {
        // A Left is logged as a warning and dropped, so callers see the same result whether
        // caching worked or not.
        danmakuRepository.cacheForOfflinePlayback(episodeKey)
            .onLeft { downloadTraceLogger.w { "danmaku cache failed episode=${episodeKey.episodeNum} error=$it" } }
    }
}
