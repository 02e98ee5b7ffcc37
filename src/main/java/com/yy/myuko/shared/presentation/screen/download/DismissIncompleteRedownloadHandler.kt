package com.yy.myuko.shared.presentation.screen.download

/**
 * Handles [DownloadSelectAction.DismissIncompleteRedownload].
 * Clears the incomplete-redownload confirmation prompt without re-downloading.
 */
internal class DismissIncompleteRedownloadHandler(
    private val viewModel: DownloadSelectViewModel,
) {
    suspend operator fun invoke(action: DownloadSelectAction.DismissIncompleteRedownload) {
        // Setting the prompt to null hides it; no other state field changes.
        viewModel.updateState { it.copy(incompleteRedownload = null) }
    }
}
