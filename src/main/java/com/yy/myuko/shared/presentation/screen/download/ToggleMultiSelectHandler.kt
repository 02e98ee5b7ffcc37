package com.yy.myuko.shared.presentation.screen.download

/**
 * Handles [DownloadSelectAction.ToggleMultiSelect].
 * Toggles between single-episode mode and multi-select mode, clears any existing
 * selection and closes the quality sheet. Ignored while a download submission is
 * in flight.
 */
internal class ToggleMultiSelectHandler(
    private val viewModel: DownloadSelectViewModel,
) {
    suspend operator fun invoke(action: DownloadSelectAction.ToggleMultiSelect) {
        // A toggle during submission is dropped, not queued.
        if (viewModel.state.value.isSubmittingDownload) return
        viewModel.updateState {
            // Selection is cleared in both directions, so picks never carry between modes.
            it.copy(
                isMultiSelect = !it.isMultiSelect,
                selectedEpisodes = emptySet(),
                qualitySheet = null,
            )
        }
    }
}
