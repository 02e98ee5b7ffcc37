package com.yy.myuko.shared.presentation.screen.download

/**
 * Handles [DownloadSelectAction.DismissFailedRetryCharge].
 * Dismisses the failed-retry charge prompt. No retry is dispatched.
 */
internal class DismissFailedRetryChargeHandler(
    private val viewModel: DownloadSelectViewModel,
) {
    suspend operator fun invoke(action: DownloadSelectAction.DismissFailedRetryCharge) {
        // Only the prompt field is cleared; nothing is retried or charged here.
        viewModel.updateState { it.copy(failedRetryCharge = null) }
    }
}
