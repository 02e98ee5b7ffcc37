/*
 * Composable function object that renders the subscription destination. It decodes its stored back
 * stack entry into a SubscriptionRouter, runs any route effect, then shows SubscriptionScreen
 * wired to the navigator.
 */
package com.yy.myuko.shared.presentation.navigation

import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.toRoute

import com.yy.myuko.core.ui.navigation.MyukoNavigator
import com.yy.myuko.core.ui.navigation.RouteComposeEffect
import com.yy.myuko.shared.presentation.screen.subscription.SubscriptionScreen

/**
 * Unlike AuthEntryContent, the back stack entry is fixed at construction rather than passed to
 * invoke.
 */
internal class SubscriptionRouteContent(
    private val backStackEntry: NavBackStackEntry,
    private val navigator: MyukoNavigator
) : @Composable () -> Unit {
    @Composable
override fun invoke() {
    val route = backStackEntry.toRoute<SubscriptionRouter>()
    // Routes that carry their own compose effect run it before the screen content
    (route as? RouteComposeEffect)?.Effect()
    SubscriptionScreen(
        onNavigateUp = SubscriptionRouteContent_onNavigateUp@{ navigator.navigateUp() },
        onOpenEpisode = SubscriptionRouteContent_onOpenEpisode@{ videoId, _, _, _ ->
            navigator.navigate(EpisodeRouter(videoId = videoId))
        }
    )
}
}
