/*
 * Takes two strings and navigates to an EpisodeRouter using the first as videoId, discarding the
 * second.
 */
package com.yy.myuko.shared.presentation.navigation

import com.yy.myuko.core.ui.navigation.MyukoNavigator

internal class OpenEpisodeWithUnusedSecondAction(
    private val navigator: MyukoNavigator
) : (String, String) -> Unit {
    override fun invoke(first: String, second: String) {
        navigator.navigate(EpisodeRouter(videoId = first))
    }
}
