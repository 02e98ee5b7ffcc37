/*
 * Binds the history destination to the navigator it is given. The list is imported under another
 * name because the route function is itself called HistoryScreen.
 */
package com.yy.myuko.shared.presentation.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import com.yy.myuko.core.ui.navigation.MyukoNavigator
import com.yy.myuko.shared.presentation.screen.history.HistoryScreen as HistoryListScreen

/** Watch history; an entry resumes its video at the episode watched last. */
@Composable
fun AnimatedContentScope.HistoryScreen(navigator: MyukoNavigator) {
    RouteScope {
        currentRoute<HistoryRouter>()
        // A click pushes an EpisodeRouter built from the entry's video id, currentEpisodes and
        // playerCode, so playback resumes there.
        HistoryListScreen(
            onBack = { navigator.popBackStack() },
            onGoHome = { navigateToMainPage(navigator, MainRouter.home) },
            onHistoryClick = { history ->
                navigator.navigate(
                    EpisodeRouter(videoId = history.videoId, episodeNum = history.currentEpisodes, playerCode = history.playerCode),
                )
            },
        )
    }
}
