package com.yy.myuko.shared.presentation.navigation

import com.yy.myuko.core.ui.navigation.MyukoNavigator

class OpenEpisodeAction(
    private val navigator: MyukoNavigator
) : (String) -> Unit {
    override fun invoke(videoId: String) {
        // Only videoId is set; other EpisodeRouter fields keep their defaults.
        navigator.navigate(EpisodeRouter(videoId = videoId))
    }
}
