package com.yy.myuko.core.ui.navigation

import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.compositionLocalOf

/**
 * Default factory that delegates to [MyukoNavigatorImpl].
 */
fun MyukoNavigator(
    engine: NavigatorEngine? = null,
): MyukoNavigator = MyukoNavigatorImpl(engine ?: NavigationCompose2xEngine())

/** CompositionLocal providing [MyukoNavigator] to the composition tree. */
val LocalNavigator: ProvidableCompositionLocal<MyukoNavigator> =
    compositionLocalOf { error("Navigator not found") }
