/*
 * Acts as the destination content for the welfare route. It exposes the host's
 * AnimatedContentScope to descendants and composes WelfareRouteContent with the back stack entry
 * and navigator.
 */
package com.yy.myuko.shared.presentation.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.navigation.NavBackStackEntry
import com.yy.myuko.core.ui.foundation.animate.LocalAnimatedVisibilityScope
import com.yy.myuko.core.ui.navigation.MyukoNavigator

/** 提取的 composable lambda：提供动画作用域并显示福利页路由内容。 */
class WelfareNavContent(
    private val navigator: MyukoNavigator,
) : Function4<AnimatedContentScope, NavBackStackEntry, Composer, Int, Unit> {
    @Composable
    override fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry, composer: Composer, changed: Int) {
        // Trace markers are written only while a system trace is active.
        if (isTraceInProgress()) {
            traceEventStart(63409541, changed, -1, "com.yy.myuko.core.ui.navigation.composableBy.<anonymous> (Navigation.kt:100)")
        }
        // Descendants read the scope through LocalAnimatedVisibilityScope. Wrapping the route
        // content as a tracked composable lambda under a fixed key lets the composer identify it
        // across recompositions.
        CompositionLocalProvider(LocalAnimatedVisibilityScope.provides(scope), androidx.compose.runtime.internal.rememberComposableLambda(137105605, true, WelfareRouteContent(entry, navigator), composer, 54), composer, 0x30)
        if (isTraceInProgress()) {
            traceEventEnd()
        }
    }
}
