/*
 * Public back action that hands straight off to MyukoNavigator.navigateUp with no extra checks.
 */
package com.yy.myuko.shared.presentation.navigation

import com.yy.myuko.core.ui.navigation.MyukoNavigator

fun interface NavigateUp : () -> Unit {
    class Implementation(private val navigator: MyukoNavigator) : NavigateUp {
        override fun invoke() {
            navigator.navigateUp()
        }
    }
}
