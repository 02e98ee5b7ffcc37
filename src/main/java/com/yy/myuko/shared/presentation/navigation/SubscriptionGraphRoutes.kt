/*
 * Binds the followed-titles destination. Back goes to the caller, and an entry pushes an episode
 * page through the navigator read from LocalNavigator.
 */
package com.yy.myuko.shared.presentation.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import com.yy.myuko.core.ui.navigation.LocalNavigator
import com.yy.myuko.shared.presentation.screen.subscription.SubscriptionScreen

/** Followed titles; an entry opens its episode page at the given episode and source. */
@Composable
fun AnimatedContentScope.SubscriptionRoute(onNavigateBack: () -> Unit) {
    RouteScope {
        currentRoute<SubscriptionRouter>()
        val navigator = LocalNavigator.current
        // Unlike the history page, this fills EpisodeRouter's initialEpisodeNum and
        // initialPlayerCode, plus the cover URL.
        SubscriptionScreen(
            onBack = onNavigateBack,
            onEpisodeClick = { videoId, episode, playerCode, cover ->
                navigator.navigate(
                    EpisodeRouter(videoId = videoId, initialEpisodeNum = episode, initialPlayerCode = playerCode, coverUrl = cover),
                )
            },
        )
    }
}
