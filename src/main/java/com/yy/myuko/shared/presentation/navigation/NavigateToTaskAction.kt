/*
 * Function object whose call delegates to the navigator's navigateToTaskFromSecondaryPage, with no
 * arguments.
 */
package com.yy.myuko.shared.presentation.navigation

import com.yy.myuko.core.ui.navigation.MyukoNavigator

internal class NavigateToTaskAction(
    private val navigator: MyukoNavigator
) : () -> Unit {
    override fun invoke() {
        navigator.navigateToTaskFromSecondaryPage()
    }
}
