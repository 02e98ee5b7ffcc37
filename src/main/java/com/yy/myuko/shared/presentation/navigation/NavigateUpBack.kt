/*
 * Internal back action that, like NavigateUp, only calls MyukoNavigator.navigateUp but as a
 * separate type.
 */
package com.yy.myuko.shared.presentation.navigation

import com.yy.myuko.core.ui.navigation.MyukoNavigator

internal fun interface NavigateUpBack : () -> Unit {

    class Implementation(
        private val navigator: MyukoNavigator,
    ) : NavigateUpBack {
        override fun invoke() {
            navigator.navigateUp()
        }
    }
}
