package com.yy.myuko.core.ui.navigation

import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavType
import kotlin.reflect.KType

/**
 * [MyukoNavHost] with the transition provider and the graph builder under the names
 * `animationProvider` and `graphProvider`.
 */
@Composable
fun <T : Any> MyukoNavHost(
    navigator: MyukoNavigator,
    startRoute: T,
    animationProvider: NavTransitionProvider,
    typeMap: Map<KType, @JvmSuppressWildcards NavType<*>> = emptyMap(),
    graphProvider: NavGraphBuilder.() -> Unit,
    modifier: Modifier = Modifier,
    alignment: Alignment = Alignment.TopStart,
) = MyukoNavHost(
    navigator = navigator,
    startRoute = startRoute,
    transitionProvider = animationProvider,
    modifier = modifier,
    alignment = alignment,
    typeMap = typeMap,
    provider = graphProvider,
)
