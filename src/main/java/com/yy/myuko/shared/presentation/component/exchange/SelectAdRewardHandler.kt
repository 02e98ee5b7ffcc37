/*
 * Handles choosing the ad reward option. When one is visible and not exhausted, it remembers the
 * current plan and then marks the ad reward selected while clearing the plan selection.
 */
package com.yy.myuko.shared.presentation.component.exchange

internal class SelectAdRewardHandler(
    private val viewModel: ExchangeViewModel,
) {
    fun handle(event: ExchangeAction.SelectAdReward) {
        if (viewModel.state.value.visibleAdReward == null) return
        if (viewModel.state.value.isAdRewardExhausted) return
        val current = viewModel.state.value
        // 记录选中广告奖励前的方案选择，供看广告未获奖励时恢复（只记一次）
        if (!current.isAdRewardSelected) {
            viewModel.planIdBeforeAdReward = current.selectedPlanId
        }
        viewModel.updateState { withAdRewardSelected() }
    }

    internal companion object {
        /**
         * The ad reward and a paid plan are exclusive, so selecting the ad nulls selectedPlanId.
         */
        fun ExchangeState.withAdRewardSelected(): ExchangeState =
            copy(isAdRewardSelected = true, selectedPlanId = null)
    }
}
