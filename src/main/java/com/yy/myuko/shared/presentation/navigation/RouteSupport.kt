package com.yy.myuko.shared.presentation.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.remember
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavType
import androidx.navigation.toRoute
import com.yy.myuko.core.ui.foundation.animate.LocalAnimatedVisibilityScope
import com.yy.myuko.core.ui.navigation.RouteComposeEffect
import com.yy.myuko.shared.presentation.screen.auth.AuthTabUiState
import com.yy.myuko.shared.presentation.screen.main.MainPage
import kotlin.reflect.KType
import kotlin.reflect.typeOf

/** Back-stack result keys the graph hands to the login page after a reset or an email binding. */
const val KEY_RESET_SUCCESS_EMAIL = "Auth.resetSuccessEmail"
const val KEY_SHOW_RESET_SUCCESS_TOAST = "Auth.showResetSuccessToast"
const val KEY_BIND_EMAIL_SUCCESS = "Auth.bindEmailSuccess"
const val KEY_SHOW_BIND_EMAIL_TOAST = "Auth.showBindEmailToast"
const val KEY_SHOW_RESET_PASSWORD_SUCCESS_TOAST = "Setting.showResetPasswordSuccessToast"

/** Argument types of the routers that Navigation cannot map by itself: the enum fields. */
val appNavTypeMap: Map<KType, @JvmSuppressWildcards NavType<*>> = mapOf(
    typeOf<MainPage>() to NavType.EnumType(MainPage::class.java),
    typeOf<AuthTabUiState>() to NavType.EnumType(AuthTabUiState::class.java),
)

/**
 * Decodes the router of the destination being composed (NavHost provides its back stack entry as
 * the view-model store owner) and runs the router's own composable effect, as a portrait-only
 * route asks for.
 */
@Composable
inline fun <reified T : Any> currentRoute(): T {
    val entry = LocalViewModelStoreOwner.current as NavBackStackEntry
    val route = remember(entry) { entry.toRoute<T>() }
    (route as? RouteComposeEffect)?.ComposeEffect()
    return route
}

/** Gives the destination's screen the transition scope of the NavHost (shared elements read it). */
@Composable
fun AnimatedContentScope.RouteScope(content: @Composable () -> Unit) {
    CompositionLocalProvider(LocalAnimatedVisibilityScope provides this, content = content)
}
