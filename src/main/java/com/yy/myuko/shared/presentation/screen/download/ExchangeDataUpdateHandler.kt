/*
 * Writes fetched exchange data into state in one copy, and in the same step ends loading and
 * clears any error message left by an earlier failed load.
 */
package com.yy.myuko.shared.presentation.screen.download

class ExchangeDataUpdateHandler(
    private val viewModel: DownloadSelectViewModel,
) {

    /**
     * 处理兑换数据更新。
     */
    suspend operator fun invoke(data: DownloadSelectAction.UpdateExchangeData) {
        viewModel.updateState {
            copy(
                exchangePlans = data.plans,
                exchangeGroups = data.exchangeGroups,
                coinBalance = data.coinBalance,
                currentLevelId = data.currentLevelId,
                isExchangeDataLoading = false,
                errorMessage = null,
            )
        }
    }

}
