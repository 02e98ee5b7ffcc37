/*
 * Gates navigation on login state. Routes not marked RequiresLogin always pass, and marked routes
 * pass only while the repository's current state is LoggedIn. Otherwise the guard shows the login
 * overlay with the route's message and returns false to block the navigation.
 */
package com.yy.myuko.shared.presentation.navigation

import com.yy.myuko.core.ui.foundation.overlay.OnceOverlay
import com.yy.myuko.core.ui.navigation.NavGuard
import com.yy.myuko.core.ui.navigation.NavRouter
import com.yy.myuko.shared.domain.auth.AuthRepository
import com.yy.myuko.shared.domain.auth.model.LoginState
import com.yy.myuko.shared.domain.login.LoginEvent

/** Stops routes that require login while logged out and shows the login overlay instead. */
class AuthNavGuard(
    private val authRepository: AuthRepository,
    private val loginOverlay: OnceOverlay<LoginEvent>,
) : NavGuard {

    override fun shouldProceed(route: NavRouter): Boolean {
        if (route !is RequiresLogin) return true

        val isLoggedIn = authRepository.loginState.value is LoginState.LoggedIn
        if (isLoggedIn) return true

        loginOverlay.show(LoginEvent.Generic(route.loginMessage))
        return false
    }
}
