/*
 * Hosts a Compose navigation graph whose controller belongs to a MyukoNavigator. On each
 * composition a remembered controller is handed to the navigator and the navigator's state is read
 * back. That controller then drives a NavHost with the start route, the type map, and the four
 * transitions plus the size transform from the provider.
 */
package com.yy.myuko.core.ui.navigation

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavType
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.rememberNavController
import kotlin.reflect.KType

/**
 * 构建一个 NavHost，类似于原生的 NavHost，但使用了 [MyukoNavigator] 来处理导航逻辑。
 */
@Composable
fun <T : Any> MyukoNavHost(
    navigator: MyukoNavigator,
    startRoute: T,
    transitionProvider: NavTransitionProvider = NavTransitionProvider.none,
    modifier: Modifier = Modifier,
    alignment: Alignment = Alignment.TopStart,
    typeMap: Map<KType, @JvmSuppressWildcards NavType<*>> = emptyMap(),
    provider: NavGraphBuilder.() -> Unit,
) {
    // 将当前的 NavHostController 交给 navigator
    navigator.setNavController(rememberNavController())
    val nav by navigator.collectNavigatorAsState()
    // If the navigator's state is still null, the function returns before composing NavHost, so
    // nothing is shown until a controller is available.
    NavHost(
        navController = nav ?: return,
        startDestination = startRoute,
        modifier = modifier,
        contentAlignment = alignment,
        typeMap = typeMap,
        // 使用 NavTransitionProvider 提供的动画
        enterTransition = transitionProvider.enterTransition(),
        exitTransition = transitionProvider.exitTransition(),
        popEnterTransition = transitionProvider.popEnterTransition(),
        popExitTransition = transitionProvider.popExitTransition(),
        sizeTransform = transitionProvider.sizeTransform(),
        builder = provider,
    )
}
