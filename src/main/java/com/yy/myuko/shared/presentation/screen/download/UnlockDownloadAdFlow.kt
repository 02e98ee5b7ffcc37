/*
 * Runs the unlockDownload ad task and feeds every outcome it emits into an AdTaskOutcomeCollector.
 * run suspends until that outcome flow completes.
 */
package com.yy.myuko.shared.presentation.screen.download

import com.yy.myuko.shared.domain.welfare.model.AdTaskCode

class UnlockDownloadAdFlow(
    private val viewModel: DownloadSelectViewModel,
) {
    suspend fun run() {
        viewModel.adTaskRewardRunner.run(
            AdTaskCode.unlockDownload,
        ).collect(
            AdTaskOutcomeCollector(viewModel),
        )
    }
}
