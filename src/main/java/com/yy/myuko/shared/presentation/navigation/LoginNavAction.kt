package com.yy.myuko.shared.presentation.navigation

import com.yy.myuko.core.ui.navigation.MyukoNavigator

/** Open the login screen (no pop). */
internal class LoginNavAction(private val navigator: MyukoNavigator) : () -> Unit {
    override fun invoke() {
        // Unlike RegisterNavAction, no AuthPopUpToOptions are passed, so nothing is popped first.
        navigator.navigate(AuthRouter.login)
    }
}
