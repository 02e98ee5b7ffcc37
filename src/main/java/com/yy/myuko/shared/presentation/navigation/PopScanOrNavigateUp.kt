/*
 * Back action for scan flows: it pops through the ScanRouter entry inclusively without saving
 * state, and otherwise navigates up.
 */
package com.yy.myuko.shared.presentation.navigation

import com.yy.myuko.core.ui.navigation.MyukoNavigator

fun interface PopScanOrNavigateUp : () -> Unit {
    class Implementation(private val navigator: MyukoNavigator) : PopScanOrNavigateUp {
        override fun invoke() {
            // Only a false result runs navigateUp, so a single call never does both.
            if (!navigator.popBackStack(
                    route = ScanRouter::class,
                    inclusive = true,
                    saveState = false,
                )
            ) {
                navigator.navigateUp()
            }
        }
    }
}
