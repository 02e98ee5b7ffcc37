/*
 * Navigates to MainRouter.home with PopUpToMain, which sets a popUpTo target of the MainRouter
 * class with inclusive true.
 */
package com.yy.myuko.shared.presentation.navigation

import com.yy.myuko.core.ui.navigation.MyukoNavigator

fun interface NavigateToHome : () -> Unit {

    class Implementation(
        private val navigator: MyukoNavigator,
    ) : NavigateToHome {
        override fun invoke() {
            navigator.navigate(
                route = MainRouter.home,
                builder = PopUpToMain,
            )
        }
    }
}
