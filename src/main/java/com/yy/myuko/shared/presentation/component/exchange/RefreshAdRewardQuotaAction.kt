/*
 * Reloads the task list and recomputes only the ad reward against the catalog's paid levels; on
 * failure it logs and leaves state untouched.
 */
package com.yy.myuko.shared.presentation.component.exchange

import arrow.core.Either

class RefreshAdRewardQuotaAction(private val model: ExchangeViewModel) {
    suspend operator fun invoke() {
        when (val it = model.getTaskListUseCase()) {
            is Either.Right -> {
                val reward = resolveExchangeAdReward(
                    it.value.tasks,
                    (model.membershipRepository.catalog.value)?.paidLevels()
                        .orEmpty(),
                )
                // Only adReward changes here; the selection flags are not rechecked.
                model.updateState { state -> state.copy(adReward = reward) }
            }

            is Either.Left -> model.log.w {
                "看广告后刷新看视频领会员次数失败，沿用已有入口：${it.value.message}"
            }
        }
    }
}
