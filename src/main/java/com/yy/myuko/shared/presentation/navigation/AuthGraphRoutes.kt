package com.yy.myuko.shared.presentation.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import com.yy.myuko.core.ui.navigation.LocalNavigator
import com.yy.myuko.core.ui.navigation.MyukoNavigator
import com.yy.myuko.shared.presentation.screen.auth.AuthScreen
import com.yy.myuko.shared.presentation.screen.auth.forget.ForgetPasswordScreen

/**
 * Login / register page of the graph. The page itself reports no target after login, so
 * [onLoginSuccess] gets null and the graph returns to the main page's current tab.
 */
@Composable
fun AnimatedContentScope.AuthRoute(
    onLoginSuccess: (MainRouter?) -> Unit,
    onForgetPassword: () -> Unit,
) {
    RouteScope {
        val route = currentRoute<AuthRouter>()
        val navigator = LocalNavigator.current
        AuthScreen(
            initialTab = route.initialTab,
            onAuthSuccess = { onLoginSuccess(null) },
            onBack = { navigator.popBackStack() },
            toForgetPassword = onForgetPassword,
        )
    }
}

/** Forgotten-password page; [onResetSuccess] hands the login page the address that was reset. */
@Composable
fun AnimatedContentScope.ForgetPasswordRoute(onResetSuccess: (email: String) -> Unit) {
    RouteScope {
        currentRoute<ForgetPasswordRouter>()
        val navigator = LocalNavigator.current
        ForgetPasswordScreen(
            onBack = { navigator.popBackStack() },
            onSuccess = { onResetSuccess("") },
        )
    }
}
