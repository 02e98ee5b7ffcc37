/*
 * Stores a requested episode page index after clamping it to the pages that exist.
 */
package com.yy.myuko.shared.presentation.screen.download

class SelectEpisodePageHandler(
    private val viewModel: DownloadSelectViewModel,
) {
    suspend operator fun invoke(action: DownloadSelectAction.SelectEpisodePage) {
        viewModel.updateState { withEpisodePage(action) }
    }

    private companion object {
        fun DownloadSelectState.withEpisodePage(action: DownloadSelectAction.SelectEpisodePage): DownloadSelectState {
            // With no pages this stays 0, which keeps the coerceIn range valid; with 3 pages, a
            // request for 7 becomes 2.
            val lastPageIndex = (episodePages.size - 1).coerceAtLeast(0)
            return copy(pageIndex = action.pageIndex.coerceIn(0, lastPageIndex))
        }
    }
}
