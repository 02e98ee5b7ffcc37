package com.yy.myuko.shared.presentation.navigation

import co.touchlab.kermit.Logger
import com.yy.myuko.core.platform.logger
import com.yy.myuko.core.ui.navigation.MyukoNavigator
import com.yy.myuko.core.ui.navigation.PopUpToBuilder
import com.yy.myuko.core.ui.navigation.PopUpToTarget

val EpisodePerfLogger: Logger = logger("EpisodePerf")

/**
 * Navigates to [route]. When an episode is already on top of the stack and ten or more episodes
 * are stacked, all stacked episodes are popped before navigating.
 */
fun navigateToEpisodeCapped(navigator: MyukoNavigator, route: EpisodeRouter) {
    EpisodePerfLogger.i {
        "event=nav_start videoId=${route.videoId} cover=${route.coverUrl != null} transition=${route.transitionKey != null}"
    }
    val engine = navigator.engine
    if (engine.isTopRoute(EpisodeRouter::class)) {
        // Counted before navigating, so the new route is not included; with ten episodes stacked,
        // opening an eleventh triggers the trim.
        val episodeOnStack = engine.countRoutes(EpisodeRouter::class)
        navigator.navigate(route) {
            // Only trim when the stack already holds ten or more episodes.
            if (episodeOnStack >= 10) {
                val popUpToBuilder = PopUpToBuilder().apply { inclusive = true }
                // Inclusive, so the matched episode entry is popped too; saveState keeps the
                // builder's default.
                popUpTo = PopUpToTarget.Class(EpisodeRouter::class, popUpToBuilder.inclusive, popUpToBuilder.saveState)
            }
            restoreState = true
        }
    } else {
        navigator.navigate(route)
    }
}
