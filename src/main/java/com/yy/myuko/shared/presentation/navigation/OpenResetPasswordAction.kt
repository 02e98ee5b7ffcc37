/*
 * Opens the reset-password screen through ResetPasswordRouter.INSTANCE as a no-argument callback.
 */
package com.yy.myuko.shared.presentation.navigation

import com.yy.myuko.core.ui.navigation.MyukoNavigator

class OpenResetPasswordAction(
    private val navigator: MyukoNavigator
) : () -> Unit {
    override fun invoke() {
        navigator.navigate(router = ResetPasswordRouter.INSTANCE)
    }
}
