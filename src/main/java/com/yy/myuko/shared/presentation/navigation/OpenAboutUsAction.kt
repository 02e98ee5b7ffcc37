/*
 * Opens the about-us screen by navigating to AboutUsRouter.INSTANCE, exposed as a no-argument
 * callback.
 */
package com.yy.myuko.shared.presentation.navigation

import com.yy.myuko.core.ui.navigation.MyukoNavigator

class OpenAboutUsAction(
    private val navigator: MyukoNavigator
) : () -> Unit {
    override fun invoke() {
        navigator.navigate(router = AboutUsRouter.INSTANCE)
    }
}
