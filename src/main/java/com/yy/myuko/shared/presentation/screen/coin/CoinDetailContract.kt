/*
 * Declares the coin-detail screen's user actions and one-shot effects, with a helper that shows a
 * message effect as a toast and a property view of a record's income check.
 */
package com.yy.myuko.shared.presentation.screen.coin

import com.yy.myuko.core.ui.foundation.widgets.toast.Toaster
import com.yy.myuko.core.ui.foundation.widgets.toast.show
import com.yy.myuko.shared.domain.coin.model.CoinRecord
import com.yy.myuko.shared.domain.coin.model.CoinRecordFilter

/** 金币明细页面的用户动作。 */
sealed interface CoinDetailAction {
    data object Refresh : CoinDetailAction
    data object LoadMore : CoinDetailAction
    data class SelectFilter(val filter: CoinRecordFilter) : CoinDetailAction
}

/** 金币明细页面的一次性事件。 */
sealed interface CoinDetailEffect {
    data class ShowMessage(val message: String) : CoinDetailEffect
}

/** Shows a message effect through the toaster. */
internal fun handleSideEffect(effect: CoinDetailEffect, toaster: Toaster) {
    // The only effect type shows its message through the toaster.
    when (effect) {
        is CoinDetailEffect.ShowMessage -> toaster.show(effect.message)
    }
}

/** Property form of [CoinRecord.isIncome]. */
internal val CoinRecord.isIncome: Boolean get() = isIncome()
