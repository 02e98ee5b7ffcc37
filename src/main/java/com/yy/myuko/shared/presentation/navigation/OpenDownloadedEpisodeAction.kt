/*
 * Takes a Long and navigates to DownloadedEpisodeDetailRouter with that value as videoId, so 42
 * yields videoId = 42.
 */
package com.yy.myuko.shared.presentation.navigation

import com.yy.myuko.core.ui.navigation.MyukoNavigator

internal class OpenDownloadedEpisodeAction(
    private val navigator: MyukoNavigator
) : (Long) -> Unit {
    override fun invoke(episode: Long) {
        navigator.navigate(DownloadedEpisodeDetailRouter(videoId = episode))
    }
}
