/*
 * Acts as the destination content for the download-select route. The navigation host passes in its
 * AnimatedContentScope and back stack entry, and the scope is exposed to descendants.
 * DownloadSelectRouteContent is then composed with the entry and navigator to parse the route and
 * draw the screen.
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

/** 提取的 composable lambda：提供动画作用域并显示下载选择路由内容。 */
class DownloadSelectNavContent(
    private val navigator: MyukoNavigator,
) : Function4<AnimatedContentScope, NavBackStackEntry, Composer, Int, Unit> {
    @Composable
    override fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry, composer: Composer, changed: Int) {
        if (isTraceInProgress()) {
            traceEventStart(63409541, changed, -1, "com.yy.myuko.core.ui.navigation.composableBy.<anonymous> (Navigation.kt:100)")
        }
        // Descendants read this destination's transition scope through
        // LocalAnimatedVisibilityScope. The route content object is wrapped as a tracked
        // composable lambda under a fixed key.
        CompositionLocalProvider(LocalAnimatedVisibilityScope.provides(scope), androidx.compose.runtime.internal.rememberComposableLambda(137105605, true, DownloadSelectRouteContent(entry, navigator), composer, 54), composer, 0x30)
        if (isTraceInProgress()) {
            traceEventEnd()
        }
    }
}
