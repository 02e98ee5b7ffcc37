/*
 * Navigates to the member center with default options; its body is the same as
 * MemberCenterAction's.
 */
package com.yy.myuko.shared.presentation.navigation

import com.yy.myuko.core.ui.navigation.MyukoNavigator

internal class MemberCenterFromMainAction(
    private val navigator: MyukoNavigator,
) : () -> Unit {
    override fun invoke() {
        navigator.navigate(MemberCenterRouter.INSTANCE)
    }
}
