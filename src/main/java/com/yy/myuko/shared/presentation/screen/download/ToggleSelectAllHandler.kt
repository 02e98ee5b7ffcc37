/*
 * Switches the selection between every visible episode and none, chosen by the state's
 * isAllSelected flag.
 */
package com.yy.myuko.shared.presentation.screen.download

private class ToggleSelectAllHandler(private val viewModel: CachingEpisodeDetailViewModel) {
    suspend operator fun invoke(action: CachingEpisodeDetailAction.ToggleSelectAll) {
        viewModel.updateState { state ->
            state.copy(
                selectedEpisodeIds =
                    if (state.isAllSelected) {
                        emptySet()
                    } else {
                        // Selects by partId from the visible list, so hidden episodes stay
                        // unselected.
                        state.episodes.map { episode -> episode.partId }.toSet()
                    },
            )
        }
    }
}
