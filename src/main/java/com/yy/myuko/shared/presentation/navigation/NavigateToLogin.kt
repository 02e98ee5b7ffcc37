/*
 * Internal login action that navigates to AuthRouter.login with LaunchSingleTopOptions, which sets
 * launchSingleTop to true; NavigateToLoginSingleTop is the public counterpart.
 */
package com.yy.myuko.shared.presentation.navigation

import com.yy.myuko.core.ui.navigation.MyukoNavigator

internal fun interface NavigateToLogin : () -> Unit {

    class Implementation(
        private val navigator: MyukoNavigator,
    ) : NavigateToLogin {
        override fun invoke() {
            navigator.navigate(
                route = AuthRouter.login,
                builder = LaunchSingleTopOptions,
            )
        }
    }
}
