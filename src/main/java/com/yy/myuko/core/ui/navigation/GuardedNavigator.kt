/*
 * Decorates a navigator so that only the two navigate overloads are filtered by guards. Pops,
 * navigateUp, back-stack results, controller wiring and the engine pass straight through. Guards
 * are asked on every navigate call, in list order.
 */
package com.yy.myuko.core.ui.navigation

import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.navigation.NavHostController
import kotlin.reflect.KClass

/**
 * A [MyukoNavigator] decorator that enforces [NavGuard]s before forwarding
 * navigation calls to the [delegate].
 */
class GuardedNavigator(
    private val delegate: MyukoNavigator,
    private val guards: List<NavGuard>,
) : MyukoNavigator {

    /**
     * Back navigation is never checked against guards.
     */
    override fun popBackStack() = delegate.popBackStack()

    override fun navigateUp(): Boolean = delegate.navigateUp()

    override fun popBackStack(targetClass: KClass<out NavRouter>, inclusive: Boolean, saveState: Boolean): Boolean =
        delegate.popBackStack(targetClass, inclusive, saveState)

    /**
     * all stops at the first guard returning false, so later guards are skipped; an empty list
     * lets every route through. A rejected route is dropped silently, with no return value.
     */
    override fun navigate(route: NavRouter, options: NavOptions) {
        if (guards.all { it.shouldProceed(route) }) delegate.navigate(route, options)
    }

    /**
     * Guards see only the route; the builder is forwarded unapplied, so options cannot influence
     * the decision.
     */
    override fun <T : NavRouter> navigate(route: T, builder: NavOptionsBuilder.() -> Unit) {
        if (guards.all { it.shouldProceed(route) }) delegate.navigate(route, builder)
    }

    override fun setBackStackResult(targetClass: KClass<out NavRouter>, key: String, result: Any?): Boolean =
        delegate.setBackStackResult(targetClass, key, result)

    /**
     * Forwarded unchanged so the delegate keeps owning the controller.
     */
    @Deprecated("Only for NavHost glue; prefer engine directly.")
    override fun setNavController(controller: NavHostController) =
        delegate.setNavController(controller)

    @Deprecated("Only for NavHost glue; prefer engine directly.")
    @Composable
    override fun collectNavigatorAsState(): State<NavHostController?> =
        delegate.collectNavigatorAsState()

    /**
     * Read from the delegate on every access rather than cached here.
     */
    override val engine: NavigatorEngine get() = delegate.engine
}
