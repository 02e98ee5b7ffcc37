/*
 * Holds the navigator and, when invoked with no arguments, calls only its navigateUp.
 */
package com.yy.myuko.shared.presentation.navigation

import com.yy.myuko.core.ui.navigation.MyukoNavigator

/** 同 [NavigateUpOne]（第二个入口点）。 */
internal class NavigateUpTwo(
    private val navigator: MyukoNavigator
) : () -> Unit {
    override fun invoke() {
        navigator.navigateUp()
    }
}
