package com.yy.myuko.shared.presentation.navigation

import com.yy.myuko.core.ui.navigation.MyukoNavigator

internal class NavigateUpAction(private val navigator: MyukoNavigator) : () -> Unit {
    /**
     * Each call moves up exactly one level through the navigator.
     */
    override fun invoke() {
        navigator.navigateUp()
    }
}
