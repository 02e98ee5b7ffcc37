/*
 * Hides the exchange sheet by clearing showExchangeSheet; other state fields, such as
 * preferredLevelId, keep their values.
 */
package com.yy.myuko.shared.presentation.screen.welfare

internal class DismissExchangeSheetHandler(
    private val viewModel: WelfareViewModel,
) {
    suspend operator fun invoke(action: WelfareAction.DismissExchangeSheet) {
        viewModel.updateState { it.copy(showExchangeSheet = false) }
    }
}
