/*
 * Stores batch-order availability; in the same update the concurrency sheet stays open only if it
 * was already open and availability is false.
 */
package com.yy.myuko.shared.presentation.screen.download

internal class BatchOrderAvailabilityHandler(private val viewModel: CachingEpisodeDetailViewModel) {

    suspend operator fun invoke(isAvailable: Boolean) {
        viewModel.updateState { state ->
            state.copy(
                isDownloadConcurrencySheetVisible = state.isDownloadConcurrencySheetVisible && !isAvailable,
                isBatchOrderAvailable = isAvailable,
            )
        }
    }
}
