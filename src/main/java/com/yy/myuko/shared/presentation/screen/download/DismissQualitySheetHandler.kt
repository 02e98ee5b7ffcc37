/*
 * Closes the quality sheet on dismiss, unless a download submission is in progress, in which case
 * the sheet stays open.
 */
package com.yy.myuko.shared.presentation.screen.download

class DismissQualitySheetHandler(
    private val viewModel: DownloadSelectViewModel,
) {
    suspend fun onDismissQualitySheet(action: DownloadSelectAction.DismissQualitySheet) {
        if (!viewModel.state.value.isSubmittingDownload) {
            viewModel.updateState {
                copy(
                    qualitySheet = null,
                )
            }
        }
    }
}
