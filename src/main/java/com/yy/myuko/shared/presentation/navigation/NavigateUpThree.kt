/*
 * Adapts the injected navigator into a no-argument function whose only action is calling
 * navigateUp.
 */
package com.yy.myuko.shared.presentation.navigation

import com.yy.myuko.core.ui.navigation.MyukoNavigator

/** 同 [NavigateUpOne]（第三个入口点）。 */
internal class NavigateUpThree(
    private val navigator: MyukoNavigator
) : () -> Unit {
    override fun invoke() {
        navigator.navigateUp()
    }
}
