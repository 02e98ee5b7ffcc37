/*
 * Declares the backend that MyukoNavigatorImpl forwards each call to; route queries and pops are
 * keyed by route class, not by route instance.
 */
package com.yy.myuko.core.ui.navigation

import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import kotlin.reflect.KClass

/**
 * The navigation backend behind a [MyukoNavigator].
 */
interface NavigatorEngine {
    /** Suspends until the engine can navigate. */
    suspend fun awaitReady()

    /**
     * May return null; collectNavigatorAsState then casts the value to NavHostController, which
     * gives null for any other type.
     */
    @Composable
    fun collectAsState(): State<Any?>?

    fun <T : NavRouter> countRoutes(klass: KClass<T>): Int

    fun <T : NavRouter> findLastRoute(klass: KClass<T>): T?

    fun <T : NavRouter> isTopRoute(klass: KClass<T>): Boolean

    fun navigate(route: NavRouter, options: NavOptions)

    fun navigateUp(): Boolean

    fun popBackStack(): Boolean

    fun popBackStack(targetClass: KClass<out NavRouter>, inclusive: Boolean, saveState: Boolean): Boolean

    fun setBackStackResult(targetClass: KClass<out NavRouter>, key: String, value: Any?): Boolean
}
