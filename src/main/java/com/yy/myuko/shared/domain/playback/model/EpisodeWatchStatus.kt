/*
 * Closed set of watch states for an episode, built by the from method on the companion. Completed
 * and Unwatched are single shared instances. InProgress is the only state that carries data, the
 * position it was built from.
 */
package com.yy.myuko.shared.domain.playback.model

sealed interface EpisodeWatchStatus {
    data object Completed : EpisodeWatchStatus

    data object Unwatched : EpisodeWatchStatus

    data class InProgress(val positionMs: Long) : EpisodeWatchStatus

    companion object COMPANION {
        /**
         * Checks run in order. A position of zero or below is Unwatched even when a duration is
         * known. A duration of zero or below counts as unknown, so any positive position then gives
         * InProgress and never Completed. With a 60000 ms duration, 57000 is Completed, 56999 is
         * InProgress(56999), and 70000, past the end, is also Completed.
         */
        fun from(positionMs: Long, durationMs: Long): EpisodeWatchStatus {
            if (positionMs <= 0L) return Unwatched
            // At least 95% of a known duration counts as fully watched
            if (durationMs > 0L && positionMs.toDouble() / durationMs >= 0.95) return Completed
            return InProgress(positionMs)
        }
    }
}
