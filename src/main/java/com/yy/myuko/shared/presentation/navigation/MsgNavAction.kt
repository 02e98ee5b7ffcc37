/*
 * Adapts the navigator into a no-argument callback that opens the message route constant.
 */
package com.yy.myuko.shared.presentation.navigation

import com.yy.myuko.core.ui.navigation.MyukoNavigator

/** Open [MsgRouter]. */
internal class MsgNavAction(private val navigator: MyukoNavigator) : () -> Unit {
    override fun invoke() {
        navigator.navigate(MsgRouter.INSTANCE)
    }
}
