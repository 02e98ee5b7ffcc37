/*
 * Turns a cache-list back-stack entry into CacheListScreen and maps every screen callback onto the
 * shared navigator. CacheListDestination calls it inside the animation scope. Opening an item
 * pushes the downloaded-episode detail route.
 */
package com.yy.myuko.shared.presentation.navigation

import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.toRoute
import com.yy.myuko.core.ui.navigation.MyukoNavigator
import com.yy.myuko.core.ui.navigation.RouteComposeEffect
import com.yy.myuko.shared.presentation.screen.download.CacheListScreen

/**
 * 缓存列表单目的地内容层：解析 [CacheListRouter]，路由若实现 [RouteComposeEffect] 则先执行其效果，
 * 再显示 [com.yy.myuko.shared.presentation.screen.download.CacheListScreen]。
 */
@Composable
fun CacheListDestinationContent(entry: NavBackStackEntry, navigator: MyukoNavigator) {
    // Decoding the route runs its effect, when it has one, before the screen is composed.
    val router = entry.toRoute<CacheListRouter>()
    (router as? RouteComposeEffect)?.applyEffect()
    // back, onSystemBack and action all call navigator.back(), so they behave the same.
    // navigateToDetail wraps the value the screen passes in DownloadedEpisodeDetailRouter.
    CacheListScreen(
        back = { navigator.back() },
        onSystemBack = { navigator.back() },
        navigateToDetail = { navigator.navigate(DownloadedEpisodeDetailRouter(it)) },
        action = { navigator.back() },
    )
}
