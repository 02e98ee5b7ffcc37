package com.yy.myuko.shared.presentation.navigation

import com.yy.myuko.core.ui.navigation.MyukoNavigator

/** Pop the top of the back stack. */
internal class NavigateUpAction(private val navigator: MyukoNavigator) : () -> Unit {
    override fun invoke() {
        // No route is given, so the result depends on the current back stack.
        navigator.navigateUp()
    }
}
