/*
 * Five-argument function object that opens an EpisodeRouter from the videoId, episodeIndex and
 * playerCode it is given.
 */
package com.yy.myuko.shared.presentation.navigation

import com.yy.myuko.core.ui.navigation.MyukoNavigator

internal class OpenEpisodeByPlayerAction(
    private val navigator: MyukoNavigator
) : (Long, String, Int, String, String) -> Unit {
    /**
     * The Long id and the last String are ignored, so only the middle three arguments reach the
     * route.
     */
    override fun invoke(id: Long, videoId: String, episodeIndex: Int, playerCode: String, unused: String) {
        navigator.navigate(
            EpisodeRouter(
                videoId = videoId,
                episodeNum = episodeIndex,
                playerCode = playerCode
            )
        )
    }
}
