/*
 * Navigates to the member center through the shared MemberCenterRouter.INSTANCE route, with
 * default options.
 */
package com.yy.myuko.shared.presentation.navigation

import com.yy.myuko.core.ui.navigation.MyukoNavigator

internal class MemberCenterAction(
    private val navigator: MyukoNavigator,
) : () -> Unit {
    override fun invoke() {
        navigator.navigate(MemberCenterRouter.INSTANCE)
    }
}
