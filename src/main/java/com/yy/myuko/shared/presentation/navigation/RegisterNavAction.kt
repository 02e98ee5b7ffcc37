package com.yy.myuko.shared.presentation.navigation

import com.yy.myuko.core.ui.navigation.MyukoNavigator

/** Open the register screen, popping back to the auth route first. */
internal class RegisterNavAction(private val navigator: MyukoNavigator) : () -> Unit {
    override fun invoke() {
        // Pops to the AuthRouter entry, keeping it, and launches single-top so the top entry is
        // not duplicated.
        navigator.navigate(AuthRouter.register, AuthPopUpToOptions)
    }
}
