/*
 * Defines the login/register route with a shared instance for each tab. Because initialTab
 * defaults to Login, AuthRouter() equals login under data-class equality.
 */
package com.yy.myuko.shared.presentation.navigation

import com.yy.myuko.core.ui.navigation.NavRouter
import com.yy.myuko.shared.presentation.screen.auth.AuthTabUiState
import kotlinx.serialization.Serializable

/** Login / register route, opened on [initialTab]; shown in portrait only. */
@Serializable
data class AuthRouter(
    val initialTab: AuthTabUiState = AuthTabUiState.Login,
) : NavRouter, PortraitOnly {
    companion object {
        val login = AuthRouter(AuthTabUiState.Login)
        val register = AuthRouter(AuthTabUiState.Register)

        /** Same as [login]. */
        @get:JvmName("getLoginRoute")
        val Login get() = login

        /**
         * Static factory for callers that need a default route; it returns the same instance as
         * login.
         */
        @JvmStatic
        fun provideDefault(): AuthRouter = login
    }
}
