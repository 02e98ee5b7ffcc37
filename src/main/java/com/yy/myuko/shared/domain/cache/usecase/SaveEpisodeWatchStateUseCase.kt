/*
 * Saves an episode's watch progress only when that episode has a local cache. invoke first asks
 * CachedPlayRepository whether the video and episode are cached, and stops if not. Otherwise it
 * saves through EpisodeWatchStateRepository. Failures from either call are logged and never
 * thrown. logFailure builds one message and attaches a Throwable when diagnosticCause finds one in
 * the error.
 */
package com.yy.myuko.shared.domain.cache.usecase

import arrow.core.getOrElse
import co.touchlab.kermit.Logger
import com.yy.myuko.business.base.error.DomainError
import com.yy.myuko.shared.domain.cache.repository.CachedPlayRepository
import com.yy.myuko.shared.domain.playback.model.EpisodeWatchProgress
import com.yy.myuko.shared.domain.playback.repository.EpisodeWatchStateRepository

open class SaveEpisodeWatchStateUseCase(
    private val cachedPlayRepository: CachedPlayRepository,
    private val episodeWatchStateRepository: EpisodeWatchStateRepository,
    private val logger: Logger = Logger.withTag("SaveEpisodeWatchStateUseCase"),
) {
    /**
     * Returns normally in every case, so callers cannot tell whether anything was saved.
     */
    open suspend operator fun invoke(progress: EpisodeWatchProgress) {
        val hasCache = cachedPlayRepository.hasCachedEpisode(
            videoId = progress.videoId,
            episodeNum = progress.episodeNum,
        ).getOrElse { error: DomainError ->
            logFailure("查询剧集缓存状态失败", progress, error)
            // A failed lookup counts as not cached, so the progress is dropped rather than saved.
            false
        }
        if (!hasCache) return
        // The save result is only inspected for logging through onLeft; the Either itself is
        // discarded.
        episodeWatchStateRepository.save(progress).onLeft { error ->
            logFailure("保存集级观看状态失败", progress, error)
        }
    }

    private fun logFailure(action: String, progress: EpisodeWatchProgress, error: DomainError) {
        // For example, videoId 42 and episode 3 produce "…: videoId=42, episodeNum=3, error=…"
        // with the error's own toString.
        val message = "$action: videoId=${progress.videoId}, episodeNum=${progress.episodeNum}, error=$error"
        val cause = diagnosticCause(error)
        if (cause == null) {
            logger.e { message }
        } else {
            logger.e(cause) { message }
        }
    }

    // 仅以下 [DomainError] 分支带 cause;其它分支返回 null,退化为纯消息日志。
    private fun diagnosticCause(error: DomainError): Throwable? = when (error) {
        is DomainError.Persistence -> error.cause
        is DomainError.Unknown -> error.cause
        is DomainError.Network.Http -> error.cause
        is DomainError.Security.Encryption -> error.cause
        else -> null
    }

    private companion object
}
