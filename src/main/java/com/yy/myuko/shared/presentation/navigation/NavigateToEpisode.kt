/*
 * Navigates to the episode screen for a video id the caller supplies, wrapping it in an
 * EpisodeRouter with no navigation builder.
 */
package com.yy.myuko.shared.presentation.navigation

import com.yy.myuko.core.ui.navigation.MyukoNavigator

fun interface NavigateToEpisode : (String) -> Unit {

    class Implementation(private val navigator: MyukoNavigator) : NavigateToEpisode {
        override fun invoke(videoId: String) {
            navigator.navigate(
                route = EpisodeRouter(
                    videoId = videoId,
                ),
            )
        }
    }
}
