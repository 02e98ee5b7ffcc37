/*
 * Returns to the home page by calling navigateToMainPage with the navigator and MainRouter.home.
 */
package com.yy.myuko.shared.presentation.navigation

import com.yy.myuko.core.ui.navigation.MyukoNavigator

internal class HomeAction(
    private val navigator: MyukoNavigator,
) : () -> Unit {
    override fun invoke() {
        navigateToMainPage(navigator, MainRouter.home)
    }
}
