/*
 * Opens the episode player from a play-history entry. It copies the entry's video id, episode
 * number, episode name and player code into an EpisodeRouter and navigates with
 * ContinueWatchingOptions.
 */
package com.yy.myuko.shared.presentation.navigation

import com.yy.myuko.core.ui.navigation.MyukoNavigator
import com.yy.myuko.shared.domain.playback.usecase.entryResumePositionMs
import com.yy.myuko.shared.domain.playhistory.model.PlayHistory

internal class ContinueWatchingEpisodeAction(
    private val navigator: MyukoNavigator,
) : (PlayHistory) -> Unit {
    override fun invoke(history: PlayHistory) {
        // The start position is not the raw saved position: entryResumePositionMs derives it from
        // both the saved position and the duration.
        navigator.navigate(
            EpisodeRouter(
                videoId = history.videoId,
                episodeNum = history.episodeNum,
                title = history.episodeName,
                playerCode = history.playerCode,
                resumePositionMs = entryResumePositionMs(history.playPositionMs, history.durationMs),
            ),
            options = ContinueWatchingOptions,
        )
    }
}
