package com.yy.myuko.shared.presentation.screen.download

import kotlinx.coroutines.launch

/**
 * Handles [DownloadSelectAction.RetryQualityLoad].
 * Resets a failed quality-option load to its loading state and reloads in the
 * background. No-op when no quality sheet is open.
 */
internal class RetryQualityLoadHandler(
    private val viewModel: DownloadSelectViewModel,
) {
    suspend operator fun invoke(action: DownloadSelectAction.RetryQualityLoad) {
        val sheet = viewModel.state.value.qualitySheet ?: return
        viewModel.updateState {
            it.copy(
                qualitySheet = sheet.copy(isLoading = true, errorMessage = null),
            )
        }
        // Not awaited, so invoke returns once the loading state is set; the reload finishes on
        // backgroundScope.
        viewModel.backgroundScope.launch {
            viewModel.retryQualityLoadInBackground()
        }
    }
}
