package com.yy.myuko.shared.presentation.navigation

import com.yy.myuko.core.ui.navigation.MyukoNavigator

internal class OpenEpisodeAction(
    private val navigator: MyukoNavigator
) : (String) -> Unit {
    /**
     * Opens the episode by video id alone; the index and player code are left to EpisodeRouter.
     */
    override fun invoke(videoId: String) {
        navigator.navigate(EpisodeRouter(videoId = videoId))
    }
}
