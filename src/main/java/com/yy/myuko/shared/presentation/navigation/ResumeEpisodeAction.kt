/*
 * Opens the player from a play-history entry with the same route arguments as
 * ContinueWatchingEpisodeAction; the only difference is that it navigates with
 * RestoreStateOptions.
 */
package com.yy.myuko.shared.presentation.navigation

import com.yy.myuko.core.ui.navigation.MyukoNavigator
import com.yy.myuko.shared.domain.playback.usecase.entryResumePositionMs
import com.yy.myuko.shared.domain.playhistory.model.PlayHistory

internal class ResumeEpisodeAction(
    private val navigator: MyukoNavigator,
) : (PlayHistory) -> Unit {
    override fun invoke(history: PlayHistory) {
        // The start position is worked out by entryResumePositionMs from the saved position and
        // the duration, not taken directly.
        navigator.navigate(
            EpisodeRouter(
                videoId = history.videoId,
                episodeNum = history.episodeNum,
                title = history.episodeName,
                playerCode = history.playerCode,
                resumePositionMs = entryResumePositionMs(history.playPositionMs, history.durationMs),
            ),
            options = RestoreStateOptions,
        )
    }
}
