/*
 * Back action for use after a scan; it only calls navigateUp and pops no scan entry itself.
 */
package com.yy.myuko.shared.presentation.navigation

import com.yy.myuko.core.ui.navigation.MyukoNavigator

fun interface NavigateUpAfterScan : () -> Unit {
    class Implementation(private val navigator: MyukoNavigator) : NavigateUpAfterScan {
        override fun invoke() {
            navigator.navigateUp()
        }
    }
}
