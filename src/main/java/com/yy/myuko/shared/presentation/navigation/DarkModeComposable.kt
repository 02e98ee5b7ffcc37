/*
 * Renders the dark mode destination: inside a provider that exposes the animated content scope, it
 * decodes SettingThemeRouter from the back stack entry, runs that route's effect if it implements
 * RouteComposeEffect, and gives DarkModeScreen one action remembered against the navigator.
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
import com.yy.myuko.shared.presentation.screen.setting.DarkModeScreen

internal class DarkModeComposable(private val navigator: MyukoNavigator) {
    @Composable
    operator fun invoke(
        animatedContentScope: AnimatedContentScope,
        navBackStackEntry: NavBackStackEntry,
    ) {
        CompositionLocalProvider(
            LocalAnimatedVisibilityScope provides animatedContentScope,
        ) {
            val router = navBackStackEntry.toRoute<SettingThemeRouter>()
            if (router is RouteComposeEffect) router.ComposeEffect()
            val args0 = remember(navigator) { DarkModeAction(navigator) }
            // No values from the route are used here; it is decoded only for its optional effect.
            DarkModeScreen(args0)
        }
    }
}
