/*
 * Wraps the navigator's popBackStack call as a no-argument function value for screen callbacks.
 */
package com.yy.myuko.shared.presentation.navigation

import com.yy.myuko.core.ui.navigation.MyukoNavigator

class PopBackStackAction(
    private val navigator: MyukoNavigator
) : () -> Unit {
    override fun invoke() {
        navigator.popBackStack()
    }
}
