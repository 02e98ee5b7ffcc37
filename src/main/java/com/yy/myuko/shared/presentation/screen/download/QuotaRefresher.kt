/*
 * Fetches the download quota and writes it to state only on a Right result, so a Left keeps the
 * old quota.
 */
package com.yy.myuko.shared.presentation.screen.download

import com.yy.myuko.shared.domain.download.model.DownloadQuota

class QuotaRefresher(
    private val viewModel: DownloadSelectViewModel,
) {
    suspend fun refresh() {
        viewModel.getDownloadQuotaUseCase().onRight { quota ->
            viewModel.updateState { withQuota(quota) }
        }
        // Dispatched whether or not the quota fetch succeeded.
        viewModel.dispatchAction(DownloadSelectAction.LoadExchangeData)
    }

    private fun DownloadSelectState.withQuota(quota: DownloadQuota): DownloadSelectState = copy(quota = quota)
}
