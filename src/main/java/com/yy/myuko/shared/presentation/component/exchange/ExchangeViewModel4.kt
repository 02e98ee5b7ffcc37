/*
 * Handles opening the exchange screen. It picks a group and that group's first plan, records the
 * pending key, loads data unless data is controlled, then starts a pending recheck.
 */
package com.yy.myuko.shared.presentation.component.exchange

internal class ExchangeViewModel4(private val viewModel: ExchangeViewModel) {

    internal suspend operator fun invoke(action: ExchangeAction.Open) {
        viewModel.updateState { applyOpen(action) }
        if (!viewModel.usesControlledData) viewModel.loadExchangeData(true)
        viewModel.launchPendingRecheck()
    }

    private fun ExchangeState.applyOpen(open: ExchangeAction.Open): ExchangeState {
        // A preferred group counts only if its levelId matches and it has plans; otherwise the
        // default group for currentLevelId is used.
        val preferredGroup = open.preferredLevelId?.let { levelId ->
            exchangeGroups.firstOrNull { it.levelId == levelId && it.plans.isNotEmpty() }
        }
        val defaultGroup = viewModel.defaultGroupKey(exchangeGroups, currentLevelId)
            ?.let { key -> exchangeGroups.firstOrNull { it.key == key } }
        val selectedGroup = preferredGroup ?: defaultGroup
        val pending = viewModel.readPending(viewModel.pendingOwnerKey())
        // With no group found, the previous group key and plan id are kept.
        return copy(
            preferredLevelId = open.preferredLevelId,
            selectedGroupKey = selectedGroup?.key ?: selectedGroupKey,
            confirmAfterDialogResume = false,
            selectedPlanId = selectedGroup?.plans?.firstOrNull()?.id ?: selectedPlanId,
            pendingOutTradeNo = pending?.key,
        )
    }

}
