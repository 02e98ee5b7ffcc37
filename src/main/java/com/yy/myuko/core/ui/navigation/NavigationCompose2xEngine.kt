/*
 * Adapts a Navigation 2.x NavHostController to the NavigatorEngine operations. The controller sits
 * in a field for synchronous calls and is also replayed through a shared flow for suspending
 * callers and Compose state. setNavController must run first, because every back-stack query,
 * navigation or result call goes through getCurrentController, which throws until then. NavOptions
 * and PopUpToTarget values are translated into NavOptionsBuilder calls.
 */
package com.yy.myuko.core.ui.navigation

import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.navigation.NavHostController
import androidx.navigation.NavOptionsBuilder
import androidx.navigation.PopUpToBuilder
import androidx.navigation.toRoute
import com.yy.myuko.core.platform.logger
import kotlin.reflect.KClass
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.first

/**
 * 基于 Navigation 2.x 的 [NavigatorEngine] 实现。
 */
internal class NavigationCompose2xEngine(private var hostController: NavHostController? = null) :
    NavigatorEngine {

    private val logger = logger("NavigationCompose2xEngine")
    /**
     * A replay of one keeps only the latest controller, so late collectors and awaitReady see it
     * immediately.
     */
    private val _controllerFlow = MutableSharedFlow<NavHostController>(
        replay = 1,
        onBufferOverflow = BufferOverflow.DROP_OLDEST
    )

    /**
     * 获取当前的 [hostController]，如果为 null，则抛出异常。
     */
    private fun getCurrentController(): NavHostController {
        return hostController
            ?: error("NavController is not yet set. Call setNavController first.")
    }

    /**
     * Only called from the Class branch of configureNavOptions, so the cast holds there; any other
     * subtype would throw ClassCastException.
     */
    private fun buildPopUpToClass(destination: PopUpToTarget, builder: PopUpToBuilder) {
        val popUpDestination = destination as PopUpToTarget.Class
        builder.inclusive = popUpDestination.inclusive
        builder.saveState = popUpDestination.saveState
    }

    private fun buildPopUpToRoute(destination: PopUpToTarget, builder: PopUpToBuilder) {
        val popUpDestination = destination as PopUpToTarget.Route
        builder.inclusive = popUpDestination.inclusive
        builder.saveState = popUpDestination.saveState
    }

    private fun configureNavOptions(
        options: NavOptions,
        navBuilder: NavOptionsBuilder
    ) {
        // A null popUpTo leaves the back stack untouched; otherwise a Route target pops to that
        // route instance and a Class target pops to the most recent entry of that type.
        options.popUpTo?.let { destination ->
            when (destination) {
                is PopUpToTarget.Route -> {
                    navBuilder.popUpTo(destination.route) {
                        buildPopUpToRoute(destination, this)
                    }
                }

                is PopUpToTarget.Class -> {
                    navBuilder.popUpTo(destination.klass) {
                        buildPopUpToClass(destination, this)
                    }
                }
            }
        }
        navBuilder.launchSingleTop = options.launchSingleTop
        navBuilder.restoreState = options.restoreState
    }

    override suspend fun awaitReady() {
        // Suspends until the first setNavController emission, and returns at once if one was
        // already replayed.
        _controllerFlow.first()
    }

    @Composable
    override fun collectAsState(): State<Any?>? {
        // 使用 sharedFlow 收集当前 NavHostController
        val controller = hostController ?: return null
        // Starts from the current controller and updates on each later setNavController emission;
        // returns null before any controller is set.
        return _controllerFlow.collectAsState(controller)
    }

    /**
     * Counts matching entries over the whole stack, e.g. entries Home, Detail, Detail give 2 for
     * Detail.
     */
    override fun <T : NavRouter> countRoutes(klass: KClass<T>) =
        getCurrentController().currentBackStack.value.count { entry ->
            entry.destination.isRouteOf(klass)
        }

    override fun <T : NavRouter> findLastRoute(klass: KClass<T>): T? {
        // Searches from the top, so the most recent matching entry is decoded back into its route
        // object; returns null when none matches.
        return getCurrentController().currentBackStack.value.findLast { entry ->
            entry.destination.isRouteOf(klass)
        }?.toRoute(klass)
    }

    fun getNavController(): NavHostController {
        return getCurrentController()
    }

    override fun <T : NavRouter> isTopRoute(klass: KClass<T>): Boolean {
        val stack = getCurrentController().currentBackStack.value
        return stack.lastOrNull()?.destination?.isRouteOf(klass) == true
    }

    override fun navigate(route: NavRouter, options: NavOptions) {
        val controller = getCurrentController()
        NavigationStartMarks.record(route)
        controller.navigate(route) { configureNavOptions(options, this) }
    }

    override fun navigateUp(): Boolean {
        return getCurrentController().navigateUp()
    }

    override fun popBackStack(): Boolean {
        return getCurrentController().popBackStack()
    }

    override fun setBackStackResult(
        targetClass: KClass<out NavRouter>, key: String, value: Any?
    ): Boolean {
        // Any failure, including a missing controller or a target class absent from the back
        // stack, is caught, logged and reported as false.
        return runCatching {
            getCurrentController().getBackStackEntry(targetClass).let {
                it.savedStateHandle[key] = value
                it.savedStateHandle
            }
        }.onSuccess {
            logger.d {
                "set back stack result for $key: $value succeeded, entry: $it"
            }
        }.onFailure {
            logger.e(it) { "Failed to set BackStackResult" }
        }.isSuccess
    }

    fun setNavController(controller: NavHostController) {
        hostController = controller
        // The field is set before emitting, so collectors woken by the emission can already make
        // synchronous calls.
        _controllerFlow.tryEmit(controller)
            .takeIf { it }
            ?: error("Failed to set NavController")
    }

    override fun popBackStack(
        targetClass: KClass<out NavRouter>, inclusive: Boolean, saveState: Boolean
    ): Boolean {
        return getCurrentController().popBackStack(targetClass, inclusive, saveState)
    }
}
