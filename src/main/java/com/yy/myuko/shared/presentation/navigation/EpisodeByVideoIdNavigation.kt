/*
 * Adapts the navigator into a function that takes only a video id.
 */
package com.yy.myuko.shared.presentation.navigation

import com.yy.myuko.core.ui.navigation.MyukoNavigator

/**
 * 按 videoId 跳转 Episode 页（经 [navigateToEpisodeCapped]）。
 */
internal class EpisodeByVideoIdNavigation(
    private val navigator: MyukoNavigator
) : (String) -> Unit {
    override fun invoke(navVideoId: String) {
        // The other EpisodeRouter fields keep their default values.
        navigateToEpisodeCapped(navigator, EpisodeRouter(videoId = navVideoId))
    }
}
