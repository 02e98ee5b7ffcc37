/*
 * Adapts the navigator into a no-argument function that opens the shared member center route
 * instance.
 */
package com.yy.myuko.shared.presentation.navigation

import com.yy.myuko.core.ui.navigation.MyukoNavigator

/**
 * 跳转到会员中心。
 */
internal class MemberCenterNavigation(
    private val navigator: MyukoNavigator
) : () -> Unit {
    override fun invoke() {
        navigator.navigate(MemberCenterRouter.INSTANCE)
    }
}
