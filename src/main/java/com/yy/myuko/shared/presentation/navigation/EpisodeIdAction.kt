package com.yy.myuko.shared.presentation.navigation

import com.yy.myuko.core.ui.navigation.MyukoNavigator

/** Generic episode-id consumer (no pop): opens [EpisodeRouter] for the id. */
internal class EpisodeIdAction(private val navigator: MyukoNavigator) : (Long) -> Unit {
    override fun invoke(episodeId: Long) {
        // The id goes in as its decimal string, so 42L becomes "42" and -5L becomes "-5".
        navigator.navigate(EpisodeRouter(episodeId.toString()))
    }
}
