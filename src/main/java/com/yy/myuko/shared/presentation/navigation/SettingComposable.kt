/*
 * Renders the settings destination: it exposes the animated content scope to descendants, decodes
 * SettingRouter from the back stack entry, runs that route's effect when it has one, and passes
 * SettingScreen navigator-bound actions plus the route's phone and email.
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
import com.yy.myuko.shared.presentation.screen.setting.SettingScreen

internal class SettingComposable(private val navigator: MyukoNavigator) {
    @Composable
    operator fun invoke(
        animatedContentScope: AnimatedContentScope,
        navBackStackEntry: NavBackStackEntry,
    ) {
        CompositionLocalProvider(
            LocalAnimatedVisibilityScope provides animatedContentScope,
        ) {
            val router = navBackStackEntry.toRoute<SettingRouter>()
            if (router is RouteComposeEffect) router.ComposeEffect()
            // Keyed on navigator, so each action object outlives recomposition and is rebuilt only
            // when a different navigator instance is passed.
            val args0 = remember(navigator) { SettingAction1(navigator) }
            val args1 = router.phone
            val args2 = router.email
            val args3 = remember(navigator) { SettingAction2(navigator) }
            val args4 = remember(navigator) { SettingAction3(navigator) }
            val args5 = remember(navigator) { SettingAction4(navigator) }
            val args6 = remember(navigator) { SettingAction5(navigator) }
            val args7 = remember(navigator) { SettingAction6(navigator) }
            val args8 = remember(navigator) { SettingAction7(navigator) }
            // Arguments are positional, so their order must match SettingScreen's parameters, with
            // the route values in second and third place.
            SettingScreen(args0, args1, args2, args3, args4, args5, args6, args7, args8)
        }
    }
}
