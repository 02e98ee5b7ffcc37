/*
 * Adapts the navigator into a no-argument function value that navigates to the scan route
 * constant.
 */
package com.yy.myuko.shared.presentation.navigation

import com.yy.myuko.core.ui.navigation.MyukoNavigator

/** Open [ScanRouter]. */
internal class ScanNavAction(private val navigator: MyukoNavigator) : () -> Unit {
    override fun invoke() {
        navigator.navigate(ScanRouter.INSTANCE)
    }
}
