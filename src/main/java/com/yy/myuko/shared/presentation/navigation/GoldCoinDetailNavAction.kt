/*
 * Wraps the navigator in a no-argument callback that always navigates to the gold coin detail
 * route constant.
 */
package com.yy.myuko.shared.presentation.navigation

import com.yy.myuko.core.ui.navigation.MyukoNavigator

/** Open [GoldCoinDetailRouter]. */
internal class GoldCoinDetailNavAction(private val navigator: MyukoNavigator) : () -> Unit {
    override fun invoke() {
        navigator.navigate(GoldCoinDetailRouter.INSTANCE)
    }
}
