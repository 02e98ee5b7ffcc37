package com.yy.myuko.shared.presentation.screen.download

/**
 * Handles [DownloadSelectAction.RetryEpisodeLoad].
 * Resets the episode list error and reloads, unless a load is already running.
 */
internal class RetryEpisodeLoadHandler(
    private val viewModel: DownloadSelectViewModel,
) {
    suspend operator fun invoke(action: DownloadSelectAction.RetryEpisodeLoad) {
        // Guard against starting a second load while one runs; a repeated tap does nothing.
        if (viewModel.state.value.isLoading) return
        viewModel.updateState { it.copy(isLoading = true, errorMessage = null) }
        viewModel.loadData()
    }
}
