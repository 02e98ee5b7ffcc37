/*
 * Renders the reset-password destination: the back stack entry is decoded into a
 * ResetPasswordRouter, but none of its fields reach the screen, so decoding serves only the
 * optional route effect. ResetPassWordScreen receives three callbacks, each wrapping the one
 * navigator passed to the constructor.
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
import com.yy.myuko.shared.presentation.screen.reset.ResetPassWordScreen

internal class NavGraphComposable40(private val navigator: MyukoNavigator) {
    @Composable
    fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        CompositionLocalProvider(LocalAnimatedVisibilityScope provides scope) {
            // Decoding and the effect both sit inside the provider, so the effect composes with
            // the animated scope already available.
            val r = entry.toRoute<ResetPasswordRouter>()
            // 路由自身实现了 RouteComposeEffect 时执行其副作用
            (r as? RouteComposeEffect)?.Effect()
            ResetPassWordScreen(
                onNavigationLogin = AppNavGraphProvider1_40_1_1(navigator),
                onNavigationBack = AppNavGraphProvider1_40_2_1(navigator),
                onNavigationRegister = AppNavGraphProvider1_40_3_1(navigator),
            )
        }
    }
}
