/*
 * Works out where playback resumes. The end-window helpers turn a non-positive position, or one
 * within 5000 ms of a known end, into a restart from zero. The use case picks the newer of local
 * episode progress and play history for one episode.
 */
package com.yy.myuko.shared.domain.playback.usecase

import com.yy.myuko.shared.domain.playback.repository.EpisodeWatchStateRepository
import com.yy.myuko.shared.domain.playhistory.PlayHistoryRepository
import com.yy.myuko.shared.domain.video.model.VideoIdParser

/** 离片尾这么近就算看完，续播从头开始。 */
private const val EPISODE_END_WINDOW_MS = 5_000L

/** 时长已知且位置进入片尾窗口。 */
fun hasReachedEpisodeEndWindow(positionMs: Long, durationMs: Long): Boolean =
    durationMs > 0L && positionMs >= durationMs - EPISODE_END_WINDOW_MS

/** 从历史进入时的起播位置：已看完或位置无效时为 0。 */
fun entryResumePositionMs(playPositionMs: Long, durationMs: Long): Long =
    if (playPositionMs <= 0L || hasReachedEpisodeEndWindow(playPositionMs, durationMs)) 0L else playPositionMs

/** 续播跳转目标：为 0 表示这集已看完，从头播。 */
fun continueWatchingSeekTargetMs(positionMs: Long, durationMs: Long): Long = entryResumePositionMs(positionMs, durationMs)

/**
 * 某集的续播位置：本地集级进度与播放历史（同一集）取更新时间较新的一条；没有记录或位置为 0 时为 null。
 */
class ResolveContinueWatchingUseCase(
    private val playHistoryRepository: PlayHistoryRepository,
    private val episodeWatchStateRepository: EpisodeWatchStateRepository,
) {
    suspend operator fun invoke(videoId: String, episodeNum: Int): ContinueWatchingPosition? {
        // A video id that does not parse skips the local lookup, and lookup failures are treated
        // as no record.
        val local = VideoIdParser.parseOrNull(videoId)
            ?.let { episodeWatchStateRepository.get(it, episodeNum).getOrNull() }
        val history = playHistoryRepository.getHistoryByVideo(videoId).getOrNull()
            ?.takeIf { it.episodeNum == episodeNum }
        val (positionMs, durationMs) = when {
            // When updatedAt is equal, the local record wins.
            local != null && (history == null || local.updatedAt >= history.updatedAt) -> local.positionMs to local.durationMs
            history != null -> history.playPositionMs to history.durationMs
            else -> return null
        }
        // A zero or negative position returns null even when a record exists. The duration is
        // passed on for later end-window checks.
        return if (positionMs > 0L) ContinueWatchingPosition(positionMs, durationMs) else null
    }
}
