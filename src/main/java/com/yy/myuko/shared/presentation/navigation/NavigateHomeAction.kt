/*
 * Function object that sends the navigator to the MainRouter.Home destination when called.
 */
package com.yy.myuko.shared.presentation.navigation

import com.yy.myuko.core.ui.navigation.MyukoNavigator

internal class NavigateHomeAction(
    private val navigator: MyukoNavigator
) : () -> Unit {
    override fun invoke() {
        navigator.navigate(MainRouter.Home)
    }
}
