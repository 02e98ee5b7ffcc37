/*
 * Renders the caching-episode-detail destination by decoding the back stack entry into a
 * CachingEpisodeDetailRouter, running its effect when it has one, and then showing
 * CachingEpisodeDetailScreen. No route field is passed on, so the screen gets only four callbacks
 * built from the navigator, all composed under the transition scope supplied for this entry.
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
import com.yy.myuko.shared.presentation.screen.download.CachingEpisodeDetailScreen

internal class NavGraphComposable41(private val navigator: MyukoNavigator) {
    @Composable
    fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        CompositionLocalProvider(LocalAnimatedVisibilityScope provides scope) {
            val r = entry.toRoute<CachingEpisodeDetailRouter>()
            // 路由自身实现了 RouteComposeEffect 时执行其副作用
            (r as? RouteComposeEffect)?.Effect()
            // The effect call comes before this call, so on every pass it is composed ahead of the
            // screen's content.
            CachingEpisodeDetailScreen(
            onNavigationDetail = AppNavGraphProvider1_41_1_1(navigator),
            onNavigationPlayer = AppNavGraphProvider1_41_2_1(navigator),
            onNavigationCachingEpisode = AppNavGraphProvider1_41_3_1(navigator),
            onNavigationCaching = AppNavGraphProvider1_41_4_1(navigator),
        )
        }
    }
}
