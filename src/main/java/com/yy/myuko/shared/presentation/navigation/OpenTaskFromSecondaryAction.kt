/*
 * Delegates to the navigateToTaskFromSecondaryPage helper so that this navigation can be passed as
 * a plain callback.
 */
package com.yy.myuko.shared.presentation.navigation

import com.yy.myuko.core.ui.navigation.MyukoNavigator

class OpenTaskFromSecondaryAction(
    private val navigator: MyukoNavigator
) : () -> Unit {
    override fun invoke() {
        navigateToTaskFromSecondaryPage(navigator)
    }
}
