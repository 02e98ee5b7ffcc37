/*
 * Turns the navigator into a (Long) -> Unit callback; the episode id reaches
 * DownloadedEpisodeDetailRouter as a Long, with no string conversion.
 */
package com.yy.myuko.shared.presentation.navigation

import com.yy.myuko.core.ui.navigation.MyukoNavigator

/** Open [DownloadedEpisodeDetailRouter] for the given episode id. */
internal class DownloadedEpisodeDetailNavAction(private val navigator: MyukoNavigator) : (Long) -> Unit {
    override fun invoke(episodeId: Long) {
        navigator.navigate(DownloadedEpisodeDetailRouter(episodeId))
    }
}
