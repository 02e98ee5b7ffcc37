/*
 * Sets the selected plan to the given id and clears confirmAfterDialogResume; the selected group
 * is left unchanged.
 */
package com.yy.myuko.shared.presentation.component.exchange

internal class ExchangeViewModel9(private val viewModel: ExchangeViewModel) {

    internal suspend operator fun invoke(action: ExchangeAction.SelectPlan) {
        viewModel.updateState { applySelectPlan(action) }
    }

    private fun ExchangeState.applySelectPlan(action: ExchangeAction.SelectPlan): ExchangeState {
        return copy(confirmAfterDialogResume = false, selectedPlanId = action.planId)
    }

}
