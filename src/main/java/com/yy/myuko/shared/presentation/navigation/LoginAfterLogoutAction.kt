/*
 * Wraps the navigator's login-after-logout navigation as a no-argument function value that screens
 * can pass around.
 */
package com.yy.myuko.shared.presentation.navigation

import com.yy.myuko.core.ui.navigation.MyukoNavigator

class LoginAfterLogoutAction(
    private val navigator: MyukoNavigator
) : () -> Unit {
    override fun invoke() {
        navigator.navigateToLoginAfterLogout()
    }
}
