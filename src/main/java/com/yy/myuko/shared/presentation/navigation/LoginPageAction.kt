/*
 * Opens the login route as LoginAction does, but passes LoginSingleTopOptionsAlt, which likewise
 * only sets launchSingleTop.
 */
package com.yy.myuko.shared.presentation.navigation

import com.yy.myuko.core.ui.navigation.MyukoNavigator

internal class LoginPageAction(
    private val navigator: MyukoNavigator,
) : () -> Unit {
    override fun invoke() {
        navigator.navigate(AuthRouter.login, LoginSingleTopOptionsAlt)
    }
}
