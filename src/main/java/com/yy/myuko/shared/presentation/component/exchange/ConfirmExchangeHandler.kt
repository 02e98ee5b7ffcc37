/*
 * Sets exchangeConfirmed when a plan is selected and the coin balance covers its cost.
 */
package com.yy.myuko.shared.presentation.component.exchange

internal class ConfirmExchangeHandler(private val viewModel: ExchangeViewModel) {
    fun handle(event: ExchangeAction.ConfirmExchange) {
        val plan = viewModel.state.value.selectedPlan ?: return
        // 余额不足拦截
        if (plan.cost > viewModel.state.value.coinBalance) return

        // A cost of 100 with a balance of 99 never reaches here, but a balance of exactly 100
        // does.
        viewModel.updateState { withExchangeConfirmed() }
    }

    internal companion object {
        fun ExchangeState.withExchangeConfirmed(): ExchangeState = copy(exchangeConfirmed = true)
    }
}
