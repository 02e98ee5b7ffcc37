package com.yy.myuko.shared.presentation.navigation

import com.yy.myuko.core.ui.navigation.MyukoNavigator

class OpenEpisodeAction(
    private val navigator: MyukoNavigator
) : (String) -> Unit {
    override fun invoke(videoId: String) {
        // Only selectedId is set; other EpisodeRouter fields keep their defaults.
        navigator.navigate(router = EpisodeRouter(selectedId = videoId))
    }
}
