/*
 * Opens the login route with LoginSingleTopOptions, whose only effect is setting launchSingleTop
 * to true.
 */
package com.yy.myuko.shared.presentation.navigation

import com.yy.myuko.core.ui.navigation.MyukoNavigator

internal class LoginAction(
    private val navigator: MyukoNavigator,
) : () -> Unit {
    override fun invoke() {
        navigator.navigate(AuthRouter.login, LoginSingleTopOptions)
    }
}
