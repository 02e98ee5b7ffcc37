/*
 * Navigates to an EpisodeRouter that carries only the given videoId, so its other route fields
 * keep their defaults.
 */
package com.yy.myuko.shared.presentation.navigation

import com.yy.myuko.core.ui.navigation.MyukoNavigator

internal class OpenEpisodeFromGridAction(
    private val navigator: MyukoNavigator
) : (String) -> Unit {
    override fun invoke(videoId: String) {
        navigator.navigate(EpisodeRouter(videoId = videoId))
    }
}
