/*
 * Handles a play source choice: choosing the source already selected only closes the panel, while
 * a new source resets episode data and reloads episodes for it.
 */
package com.yy.myuko.shared.presentation.screen.download

class SelectPlaySourceHandler(
    private val viewModel: DownloadSelectViewModel,
) {
    suspend operator fun invoke(action: DownloadSelectAction.SelectPlaySource) {
        if (viewModel.state.value.selectedSourceCode == action.code) {
            viewModel.updateState { hidePlaySourcePanel() }
        } else {
            // The state is reset to loading first, so the old source's selections, sizes, pages
            // and error are cleared before episodes for the new code are requested.
            viewModel.updateState { selectPlaySource(action) }
            viewModel.reloadEpisodes(action.code)
        }
    }

    private companion object {
        fun DownloadSelectState.hidePlaySourcePanel(): DownloadSelectState = copy(showPlaySourcePanel = false)

        fun DownloadSelectState.selectPlaySource(action: DownloadSelectAction.SelectPlaySource): DownloadSelectState =
            copy(
                selectedSourceCode = action.code,
                selectedEpisodeIds = emptySet(),
                episodeSizes = emptyMap(),
                episodePages = emptyList(),
                episodesLoading = true,
                episodesError = false,
                showPlaySourcePanel = false,
                pageIndex = 0,
                episodesErrorMessage = null,
            )
    }
}
