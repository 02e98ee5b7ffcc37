/*
 * Renders the about-us destination the same way: the animated content scope is provided to
 * everything below, AboutUsRouter is decoded from the entry so its effect can run when present,
 * and AboutUsScreen receives a single navigator-bound action.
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
import com.yy.myuko.shared.presentation.screen.aboutus.AboutUsScreen

internal class AboutUsComposable(private val navigator: MyukoNavigator) {
    @Composable
    operator fun invoke(
        animatedContentScope: AnimatedContentScope,
        navBackStackEntry: NavBackStackEntry,
    ) {
        CompositionLocalProvider(
            LocalAnimatedVisibilityScope provides animatedContentScope,
        ) {
            // toRoute rebuilds the typed route from the entry's arguments, so this entry must
            // belong to an AboutUsRouter destination.
            val router = navBackStackEntry.toRoute<AboutUsRouter>()
            if (router is RouteComposeEffect) router.ComposeEffect()
            val args0 = remember(navigator) { AboutUsAction(navigator) }
            AboutUsScreen(args0)
        }
    }
}
