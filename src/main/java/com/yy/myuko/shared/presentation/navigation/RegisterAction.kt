/*
 * Opens the register route with PopUpToAuthOptions, which pops back to the auth entry without
 * removing it and launches single top.
 */
package com.yy.myuko.shared.presentation.navigation

import com.yy.myuko.core.ui.navigation.MyukoNavigator

internal class RegisterAction(
    private val navigator: MyukoNavigator,
) : () -> Unit {
    override fun invoke() {
        navigator.navigate(AuthRouter.register, PopUpToAuthOptions)
    }
}
