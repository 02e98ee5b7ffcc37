/*
 * Suspending callback whose empty body discards the episode name and number it receives.
 */
package com.yy.myuko.shared.presentation.screen.episode.statemachine.playback

/**
 * No-op `(episodeName, episodeNum)` callback.
 */
internal class PlaybackNoOpEpisodeCallbackAlt {
    suspend operator fun invoke(episodeName: String, episodeNum: Int) {
    }
}
