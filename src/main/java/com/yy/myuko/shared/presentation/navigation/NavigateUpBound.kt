/*
 * File-private callable class that holds a navigator and calls navigateUp when invoked.
 */
package com.yy.myuko.shared.presentation.navigation

import com.yy.myuko.core.ui.navigation.MyukoNavigator

private class NavigateUpBound(
    private val receiver: MyukoNavigator,
) : () -> Unit {
    override fun invoke() {
        receiver.navigateUp()
    }
}
