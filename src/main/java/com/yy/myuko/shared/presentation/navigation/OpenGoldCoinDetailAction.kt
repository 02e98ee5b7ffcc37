/*
 * Opens the gold coin detail screen through the shared GoldCoinDetailRouter.INSTANCE route, with
 * default navigation options.
 */
package com.yy.myuko.shared.presentation.navigation

import com.yy.myuko.core.ui.navigation.MyukoNavigator

internal class OpenGoldCoinDetailAction(
    private val navigator: MyukoNavigator,
) : () -> Unit {
    override fun invoke() {
        navigator.navigate(GoldCoinDetailRouter.INSTANCE)
    }
}
