/*
 * Opens an episode from a video id, with an optional episode number and player code, using default
 * navigation options.
 */
package com.yy.myuko.shared.presentation.navigation

import com.yy.myuko.core.ui.navigation.MyukoNavigator

internal class EpisodeAction(
    private val navigator: MyukoNavigator,
) : (String, Int?, String?) -> Unit {
    override fun invoke(videoId: String, episodeNum: Int?, playerCode: String?) {
        // Null episodeNum or playerCode values are passed to EpisodeRouter unchanged.
        navigator.navigate(
            EpisodeRouter(
                videoId = videoId,
                episodeNum = episodeNum,
                playerCode = playerCode,
            ),
        )
    }
}
