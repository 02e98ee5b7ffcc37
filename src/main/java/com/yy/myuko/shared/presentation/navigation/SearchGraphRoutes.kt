/*
 * Binds the search destination. The router's tag starts the search, and results, feedback, the
 * task page and downloads each open through the navigator read from LocalNavigator.
 */
package com.yy.myuko.shared.presentation.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import com.yy.myuko.core.ui.navigation.LocalNavigator
import com.yy.myuko.shared.presentation.screen.search.SearchScreen

/** Search, started from [SearchRouter.tag] when given. */
@Composable
fun AnimatedContentScope.SearchRoute(onNavigateBack: () -> Unit) {
    RouteScope {
        val route = currentRoute<SearchRouter>()
        val navigator = LocalNavigator.current
        // The feedback call matches FeedbackRouter's (keyword, actionType) constructor, so
        // "search" becomes the router's source and the keyword is kept.
        SearchScreen(
            jumpId = route.tag,
            onBack = onNavigateBack,
            toFeedback = { keyword -> navigator.navigate(FeedbackRouter(keyword = keyword, actionType = "search")) },
            toWelfare = { navigateToTaskFromSecondaryPage(navigator) },
            toEpisode = { videoId -> navigator.navigate(EpisodeRouter(videoId)) },
            toDownloadSelect = { videoId -> navigator.navigate(DownloadSelectRouter(videoId = videoId)) },
        )
    }
}
