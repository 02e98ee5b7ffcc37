/*
 * Decodes the binding-email route from a back-stack entry and composes the binding-email screen,
 * with the entry's animation scope published to everything beneath it. Unlike the scan entries, no
 * switch is checked, so the screen is always composed once any route effect has run.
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
import com.yy.myuko.shared.presentation.screen.bindingemail.BindingEmailScreen

/**
 * App 级导航入口：在 [LocalAnimatedVisibilityScope] 下解析 [BindingEmailRouter] 并装配
 * `BindingEmailScreen`。
 *
 * BindingEmail 无入口开关，直接装配 Screen。
 */
public class AppNavGraphBindingEmailEntry(
    private val navigator: MyukoNavigator,
) {

    @Composable
    public operator fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        CompositionLocalProvider(LocalAnimatedVisibilityScope provides scope) {
            // toRoute rebuilds the route object from the entry's arguments, but no fields are read
            // here; it is used only for the optional effect cast.
            val router = entry.toRoute<BindingEmailRouter>()
            // 路由自身带有 Compose 副作用时先执行
            (router as? RouteComposeEffect)?.ComposeEffect()

            // Keyed on navigator, a val of this class, so recomposition hands the screen the same
            // back lambda instead of a new one.
            val onBack = remember(navigator) { bindingEmailBackAction(navigator) }
            BindingEmailScreen(onBack = onBack)
        }
    }
}
