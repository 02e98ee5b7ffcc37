/*
 * File-private functional interface whose Implementation holds a navigator and calls navigateUp on
 * each invoke.
 */
package com.yy.myuko.shared.presentation.navigation

import com.yy.myuko.core.ui.navigation.MyukoNavigator

private fun interface NavigateUpReference : () -> Unit {

    class Implementation(
        private val receiver: MyukoNavigator,
    ) : NavigateUpReference {
        override fun invoke() {
            receiver.navigateUp()
        }
    }
}
