/*
 * Accepts an episode name and number and ignores both, returning without side effects.
 */
package com.yy.myuko.shared.presentation.screen.episode.statemachine.playback

/**
 * No-op `(episodeName, episodeNum)` callback.
 */
internal class PlaybackNoOpEpisodeCallback {
    suspend operator fun invoke(episodeName: String, episodeNum: Int) {
    }
}
