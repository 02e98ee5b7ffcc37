/*
 * Builds the composable body for the member center destination. It exposes the animation scope
 * through LocalAnimatedVisibilityScope, decodes MemberCenterRouter from the back stack entry, and
 * applies the route's compose effect when the route implements RouteComposeEffect. It then hands
 * two navigator-derived callbacks to MemberCenterScreen.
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
import com.yy.myuko.shared.presentation.screen.membercenter.MemberCenterScreen

/** 会员中心路由内容：提供动画作用域，执行路由效果，并把两个导航回调交给 MemberCenterScreen。 */
class MemberCenterRouteContent(private val navigator: MyukoNavigator) {
    @Composable
    operator fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        CompositionLocalProvider(LocalAnimatedVisibilityScope provides scope) {
            // The decoded route is used only for its optional effect and is not passed to the
            // screen.
            val route = entry.toRoute<MemberCenterRouter>()
            (route as? RouteComposeEffect)?.let { it.applyEffect() }
            // Keyed on the fixed navigator, so each lambda is built once while in composition.
            // Order matters below: success comes first, then fail.
            val onRechargeSuccess = remember(navigator) { memberCenterAction1(navigator) }
            val onRechargeFail = remember(navigator) { memberCenterAction2(navigator) }
            MemberCenterScreen(onRechargeSuccess, onRechargeFail)
        }
    }
}
