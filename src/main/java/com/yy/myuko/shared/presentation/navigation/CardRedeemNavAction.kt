package com.yy.myuko.shared.presentation.navigation

import com.yy.myuko.core.ui.navigation.MyukoNavigator

/**
 * Open card redeem. Navigation target is the [CardRedeemRouter] route constant.
 */
internal class CardRedeemNavAction(private val navigator: MyukoNavigator) : () -> Unit {
    /**
     * Navigates every time, with no enabled check like SkinStoreNavAction has.
     */
    override fun invoke() {
        navigator.navigate(CardRedeemRouter.INSTANCE)
    }
}
