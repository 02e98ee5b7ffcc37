/*
 * Selects a group by key and resets the selected plan to that group's first plan.
 */
package com.yy.myuko.shared.presentation.component.exchange

import com.yy.myuko.shared.domain.welfare.model.ExchangePlanGroup

internal class ExchangeViewModel8(private val viewModel: ExchangeViewModel) {

    internal suspend operator fun invoke(action: ExchangeAction.SelectGroup) {
        val group = viewModel.state.value.exchangeGroups.firstOrNull { it.key == action.key }
        viewModel.updateState { applySelectGroup(action, group) }
    }

    private fun ExchangeState.applySelectGroup(action: ExchangeAction.SelectGroup, group: ExchangePlanGroup?): ExchangeState {
        // Unlike opening, an unknown key or a group with no plans sets selectedPlanId to null,
        // while selectedGroupKey still takes the given key.
        return copy(
            selectedGroupKey = action.key,
            confirmAfterDialogResume = false,
            selectedPlanId = group?.plans?.firstOrNull()?.id,
        )
    }

}
