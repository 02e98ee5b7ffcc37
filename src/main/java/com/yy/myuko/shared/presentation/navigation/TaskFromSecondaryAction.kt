/*
 * Hands all of its navigation to navigateToTaskFromSecondaryPage and passes along its navigator;
 * it holds no other state.
 */
package com.yy.myuko.shared.presentation.navigation

import com.yy.myuko.core.ui.navigation.MyukoNavigator

internal class TaskFromSecondaryAction(
    private val navigator: MyukoNavigator,
) : () -> Unit {
    override fun invoke() {
        navigateToTaskFromSecondaryPage(navigator)
    }
}
