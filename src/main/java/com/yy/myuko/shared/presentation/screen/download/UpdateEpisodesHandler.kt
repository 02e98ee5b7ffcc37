/*
 * Applies a new episode list to the screen state and clears the loading flag, while keeping the
 * unfiltered list on the view model.
 */
package com.yy.myuko.shared.presentation.screen.download

private class UpdateEpisodesHandler(private val viewModel: CachingEpisodeDetailViewModel) {
    suspend operator fun invoke(action: CachingEpisodeDetailAction.UpdateEpisodes) {
        // Stored before filtering so ConfirmDeleteHandler can rebuild the list and bring back
        // episodes whose deletion failed.
        viewModel.latestEpisodes = action.episodes
        viewModel.updateState { state ->
            val filtered = removeDeletingEpisodes(action, state)
            filtered.copy(
                isLoading = false,
            )
        }
    }

    private fun removeDeletingEpisodes(
        action: CachingEpisodeDetailAction.UpdateEpisodes,
        state: CachingEpisodeDetailState,
    ): CachingEpisodeDetailState {
        // Episodes still being deleted stay hidden.
        val filteredEpisodes = action.episodes.filter { it.partId !in state.deletingPartIds }
        return state.copy(episodes = filteredEpisodes)
    }
}
