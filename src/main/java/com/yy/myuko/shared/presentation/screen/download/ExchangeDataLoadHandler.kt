/*
 * Loads what the exchange panel needs: it marks loading in state, then in a background coroutine
 * fetches VIP plans and, only when logged in, VIP center info at the same time. If the plan
 * request fails, loading ends with that error's message. Otherwise the groups are flattened and
 * converted, a coin balance and current level are picked, and everything is sent back through
 * dispatchAction as UpdateExchangeData, whose handler clears the loading flag.
 */
package com.yy.myuko.shared.presentation.screen.download

import com.yy.myuko.shared.domain.welfare.model.toExchangePlanGroup
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

class ExchangeDataLoadHandler(
    private val viewModel: DownloadSelectViewModel,
) {

    /**
     * 加载兑换所需的套餐和 VIP 信息。
     * 并行请求 VIP 套餐列表和（已登录时）VIP 中心信息。
     */
    suspend operator fun invoke(data: DownloadSelectAction.LoadExchangeData) {
        // 如果已在加载中，直接返回
        if (viewModel.state.value.isExchangeDataLoading) return

        // The flag is set before launching, so a repeated invoke returns at the guard above until
        // the update action or the error path below resets it.
        viewModel.updateState { copy(isExchangeDataLoading = true, errorMessage = null) }
        viewModel.backgroundScope.launch {
            val vipPlanResult = async { fetchVipPlans(viewModel) }
            // Login is read once here; when logged out the info request is never started, so
            // coinBalance becomes 0 and only the plan response can supply a level.
            val vipInfoResult = if (viewModel.state.value.isLoggedIn) {
                async { fetchVipCenterInfo(viewModel) }
            } else {
                null
            }

            val planResult = vipPlanResult.await()
            val infoResult = vipInfoResult?.await()

            // VIP 套餐加载失败 → 显示错误
            if (planResult.isLeft()) {
                val error = planResult.leftOrNull()!!
                viewModel.updateState { copy(isExchangeDataLoading = false, errorMessage = error.message) }
                return@launch
            }

            // 获取金币余额（从 VIP 中心信息）
            val coinBalance = if (infoResult != null) {
                infoResult.fold(
                    ifLeft = {
                        viewModel.log.w { "LoadExchangeData: getVipCenterInfo 失败: ${it.message}" }
                        0L
                    },
                    ifRight = { it.coinBalance },
                )
            } else {
                0L
            }

            // 从 VIP 套餐响应构建分组和平铺列表
            val groups = planResult.getOrNull()?.groups.orEmpty()
            val allPlans = groups.flatMap { it.plans }
            val exchangeGroups = groups.map { group ->
                group.toExchangePlanGroup()
            }
            // The plan response's level id wins unless it is null or blank; then the info's id is
            // used only for a VIP user. For example, a plan id of "" and a VIP info id of "L2"
            // give "L2", but the same info with isVip false gives null.
            val currentLevelId = planResult.getOrNull()?.currentVipLevelId
                ?.takeIf { it.isNotBlank() }
                ?: if (infoResult != null) {
                    infoResult.fold(
                        ifLeft = { null },
                        ifRight = { info ->
                            if (info.isVip) info.currentLevelId?.takeIf { it.isNotBlank() } else null
                        },
                    )
                } else {
                    null
                }

            // The results go through an action rather than updateState here, so
            // ExchangeDataUpdateHandler writes them and ends loading.
            viewModel.dispatchAction(
                DownloadSelectAction.UpdateExchangeData(
                    plans = allPlans,
                    coinBalance = coinBalance,
                    currentLevelId = currentLevelId,
                    exchangeGroups = exchangeGroups,
                ),
            )
        }
    }

}
