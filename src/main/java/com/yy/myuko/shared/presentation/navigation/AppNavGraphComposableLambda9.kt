/*
 * Renders the notification destination inside a provider that exposes the AnimatedContentScope. It
 * decodes the entry into a NotificationRouter, runs that router's composable effect when it
 * implements RouteComposeEffect, and then shows NotificationScreen with a navigator-backed back
 * callback.
 */
package com.yy.myuko.shared.presentation.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.remember
import androidx.navigation.NavBackStackEntry
import androidx.navigation.toRoute
import com.yy.myuko.core.ui.foundation.animate.LocalAnimatedVisibilityScope
import com.yy.myuko.core.ui.navigation.MyukoNavigator
import com.yy.myuko.core.ui.navigation.RouteComposeEffect
import com.yy.myuko.shared.presentation.screen.notification.NotificationScreen

// Notification destination: applies the route's effect, if any, then shows the screen.
class AppNavGraphComposableLambda9(private val navigator: MyukoNavigator) {
    @Composable
    operator fun invoke(
        scope: AnimatedContentScope,
        entry: NavBackStackEntry,
    ) {
        CompositionLocalProvider(LocalAnimatedVisibilityScope provides scope) {
            val router = entry.toRoute<NotificationRouter>()
            (router as? RouteComposeEffect)?.ApplyEffect()
            NotificationScreen(
                onBack = remember(navigator) { 
                    NotificationBackLambda(navigator)
                }
            )
        }
    }
}
