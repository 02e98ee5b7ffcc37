/*
 * Closes the confirm dialog by clearing showConfirmDialog and keeping every other state field as
 * it was.
 */
package com.yy.myuko.shared.presentation.component.exchange

internal class ExchangeViewModel14(private val viewModel: ExchangeViewModel) {

    internal suspend operator fun invoke(action: ExchangeAction.DismissConfirmDialog) {
        viewModel.updateState { dismissConfirmDialog() }
    }

    private fun ExchangeState.dismissConfirmDialog(): ExchangeState {
        return copy(showConfirmDialog = false)
    }

}
