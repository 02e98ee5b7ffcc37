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

    fun popBackStack(targetClass: KClass<out NavRouter>, inclusive: Boolean, saveState: Boolean): Boolean

    fun navigate(route: NavRouter, options: NavOptions = NavOptions.empty())

    fun <T : NavRouter> navigate(route: T, builder: NavOptionsBuilder.() -> Unit)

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

    override fun popBackStack(targetClass: KClass<out NavRouter>, inclusive: Boolean, saveState: Boolean): Boolean =
        engine.popBackStack(targetClass, inclusive, saveState)

    override fun navigate(route: NavRouter, options: NavOptions) = engine.navigate(route, options)

    override fun <T : NavRouter> navigate(route: T, builder: NavOptionsBuilder.() -> Unit) =
        engine.navigate(route, NavOptionsBuilder().apply(builder).build())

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
