package com.yy.myuko.core.ui.navigation

import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.State
import androidx.compose.runtime.rememberUpdatedState
import androidx.navigation.NavHostController
import kotlin.reflect.KClass

/**
 * App-facing navigation API; routes are [NavRouter]s.
 */
interface MyukoNavigator {
    fun popBackStack(): Boolean

    fun navigateUp(): Boolean

    fun popBackStack(route: KClass<out NavRouter>, inclusive: Boolean, saveState: Boolean): Boolean

    fun navigate(route: NavRouter, options: NavOptions = NavOptions.empty())

    fun <T : NavRouter> navigate(route: T, options: NavOptionsBuilder.() -> Unit)

    /** Same as [popBackStack]. */
    fun back(): Boolean = popBackStack()

    /** Pops back to below [route]'s entry (the entry itself included). */
    fun back(route: NavRouter): Boolean = popBackStack(route::class, inclusive = true, saveState = false)

    /** Same as [popBackStack]. */
    fun pop(): Boolean = popBackStack()

    /** Same as [navigate]. */
    fun to(route: NavRouter, options: NavOptions = NavOptions.empty()) = navigate(route, options)

    /**
     * Stores [result] under [key] in the saved state of the entry now on top of the back stack
     * (the destination just navigated or popped to). False when there is no such entry.
     */
    fun setCurrentBackStackResult(key: String, result: Any?): Boolean {
        val navEngine = engine as? NavigationCompose2xEngine ?: return false
        return runCatching {
            val entry = checkNotNull(navEngine.getNavController().currentBackStackEntry)
            entry.savedStateHandle[key] = result
        }.isSuccess
    }

    fun setBackStackResult(targetClass: KClass<out NavRouter>, key: String, result: Any?): Boolean

    @Deprecated("Only for NavHost glue; prefer engine directly.")
    fun setNavController(controller: NavHostController)

    @Deprecated("Only for NavHost glue; prefer engine directly.")
    @Composable
    fun collectNavigatorAsState(): State<NavHostController?>

    val engine: NavigatorEngine
}

/**
 * Forwards every call to [engine]; the NavHost hands it the controller.
 */
internal class MyukoNavigatorImpl(override val engine: NavigatorEngine) : MyukoNavigator {
    override fun popBackStack(): Boolean = engine.popBackStack()

    override fun navigateUp(): Boolean = engine.navigateUp()

    override fun popBackStack(route: KClass<out NavRouter>, inclusive: Boolean, saveState: Boolean): Boolean =
        engine.popBackStack(route, inclusive, saveState)

    override fun navigate(route: NavRouter, options: NavOptions) = engine.navigate(route, options)

    override fun <T : NavRouter> navigate(route: T, options: NavOptionsBuilder.() -> Unit) =
        engine.navigate(route, NavOptionsBuilder().apply(options).build())

    override fun setBackStackResult(targetClass: KClass<out NavRouter>, key: String, result: Any?): Boolean =
        engine.setBackStackResult(targetClass, key, result)

    @Deprecated("Only for NavHost glue; prefer engine directly.")
    override fun setNavController(controller: NavHostController) {
        (engine as? NavigationCompose2xEngine)?.setNavController(controller)
    }

    @Deprecated("Only for NavHost glue; prefer engine directly.")
    @Composable
    override fun collectNavigatorAsState(): State<NavHostController?> =
        rememberUpdatedState(engine.collectAsState()?.value as? NavHostController)
}

/**
 * Provides [navigator] as [LocalNavigator] to [content].
 */
@Composable
fun ProvideAppNavigator(navigator: MyukoNavigator, content: @Composable () -> Unit) {
    CompositionLocalProvider(LocalNavigator provides navigator, content = content)
}
