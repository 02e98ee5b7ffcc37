/*
 * Renders the auth destination as a composable entry lambda. It decodes the back stack entry into
 * an AuthRouter, runs any route effect and the trace effect, then shows AuthScreen wired to the
 * navigator.
 */
package com.yy.myuko.shared.presentation.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.navigation.NavBackStackEntry
import androidx.navigation.toRoute

import com.yy.myuko.core.ui.foundation.animate.LocalAnimatedVisibilityScope
import com.yy.myuko.core.ui.navigation.MyukoNavigator
import com.yy.myuko.core.ui.navigation.RouteComposeEffect
import com.yy.myuko.shared.presentation.screen.auth.AuthScreen
import com.yy.myuko.shared.presentation.screen.auth.AuthTransitionTraceEffect

internal class AuthEntryContent(
    private val navigator: MyukoNavigator
) : @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit {
    @Composable
override fun AnimatedContentScope.invoke(backStackEntry: NavBackStackEntry) {
    // Exposes this AnimatedContentScope to descendants through a composition local, so animations
    // inside the screen can read it without it being passed down.
    CompositionLocalProvider(LocalAnimatedVisibilityScope provides this) {
        val route = backStackEntry.toRoute<AuthRouter>()
        // Routes that carry their own compose effect run it before the screen content
        (route as? RouteComposeEffect)?.Effect()
        // One lambda backs both up and exit-to-player, so both leave auth with a single
        // navigateUp.
        val exitAuth: () -> Unit = AuthEntryContent_exitAuth@{ navigator.navigateUp() }
        AuthTransitionTraceEffect()
        AuthScreen(
            initialTab = route.initialTab,
            onNavigateUp = exitAuth,
            onExitToPlayer = exitAuth,
            onNavigateToDestination = AuthEntryContent_onNavigateToDestination@{
                navigator.navigate(MainRouter.Home)
            }
        )
    }
}
}
