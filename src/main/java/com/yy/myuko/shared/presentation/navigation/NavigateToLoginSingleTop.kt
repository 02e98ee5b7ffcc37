/*
 * Public login action with the same route as NavigateToLogin, but it uses
 * LaunchSingleTopOptionsForLogin, which sets the same single launchSingleTop flag.
 */
package com.yy.myuko.shared.presentation.navigation

import com.yy.myuko.core.ui.navigation.MyukoNavigator

fun interface NavigateToLoginSingleTop : () -> Unit {
    class Implementation(
        private val navigator: MyukoNavigator,
    ) : NavigateToLoginSingleTop {
        override fun invoke() {
            navigator.navigate(
                route = AuthRouter.login,
                builder = LaunchSingleTopOptionsForLogin,
            )
        }
    }
}
