/*
 * Renders the all-films destination for one back stack entry: the entry's arguments are decoded
 * into a FilmsRouter, whose categoryId and initialTagName seed AllFilmScreen. The transition scope
 * is exposed to the whole subtree, the route's own effect runs before the screen, and four
 * callbacks built from the shared navigator are handed to the screen.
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
import com.yy.myuko.shared.presentation.screen.film.AllFilmScreen

/**
 * 全部影视页面：从路由中取出分类与初始标签后展示 [AllFilmScreen]。
 */
internal class NavGraphComposable4(private val navigator: MyukoNavigator) {
    @Composable
    fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        // Descendants, including the route effect and the screen, can read the transition scope
        // through LocalAnimatedVisibilityScope only inside this block.
        CompositionLocalProvider(LocalAnimatedVisibilityScope provides scope) {
            val r = entry.toRoute<FilmsRouter>()
            // 路由自身实现了 RouteComposeEffect 时执行其副作用
            (r as? RouteComposeEffect)?.Effect()
            // A new callback object is constructed for each parameter on every recomposition, and
            // all four hold the same navigator.
            AllFilmScreen(
                categoryId = r.categoryId,
                initialTagName = r.initialTagName,
                onNavigationDetail = AppNavGraphProvider1_4_1_1(navigator),
                onNavigationBack = AppNavGraphProvider1_4_2_1(navigator),
                onNavigationSetting = AppNavGraphProvider1_4_3_1(navigator),
                onNavigationHistory = AppNavGraphProvider1_4_4_1(navigator),
            )
        }
    }
}
