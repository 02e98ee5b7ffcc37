/*
 * Remembers one episode key across calls and uses it to decide whether fallbackEndMs is passed on
 * to isFinishedAtEnd.
 */
package com.yy.myuko.shared.presentation.screen.episode

import com.yy.myuko.shared.domain.episode.model.EpisodeKey

/**
 * Decides whether a near-end stop is a real finish. The [fallbackEndMs]
 * allowance is used at most once per [episode]: once it has been spent,
 * only a finish that holds without it counts.
 */
class NearEndFinishGuard {
    private var windowSpentFor: EpisodeKey? = null

    fun isRealFinish(
        episode: EpisodeKey?,
        positionMs: Long,
        durationMs: Long,
        knownEndMs: Long?,
        fallbackEndMs: Long?,
    ): Boolean {
        // A null episode never counts as spent, and only the last spent episode is remembered, so
        // moving to another episode restores the fallback for earlier ones.
        val offlineEnd = if (episode != null && episode == windowSpentFor) null else fallbackEndMs
        val real = isFinishedAtEnd(positionMs, durationMs, knownEndMs, offlineEnd)
        if (!real && isFinishedAtEnd(positionMs, durationMs, knownEndMs)) {
            windowSpentFor = episode
        }
        return real
    }
}
