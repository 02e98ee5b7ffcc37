/*
 * Deletes the selected downloaded episodes, with one state update before the delete call and one
 * after it. The first update hides the selection, marks it as deleting and ends selection mode.
 * The second clears those marks and rebuilds the list from the view model's latest episodes, so
 * failed episodes reappear. A message then reports how many failed.
 */
package com.yy.myuko.shared.presentation.screen.download

private class ConfirmDeleteHandler(private val viewModel: CachingEpisodeDetailViewModel) {
    suspend operator fun invoke(action: CachingEpisodeDetailAction.ConfirmDelete) {
        val selected = viewModel.state.value.selectedEpisodeIds
        // An empty selection changes no state and never calls the use case.
        if (selected.isEmpty()) return

        viewModel.updateState { startDeletion(selected, it) }

        val result = viewModel.deleteDownloadedEpisodesUseCase(selected)
        // For example, selected {1,2,3} with failed {2} gives deleted {1,3}.
        val deletedPartIds = selected - result.failedPartIds

        viewModel.updateState { completeDeletion(selected, viewModel, deletedPartIds, it) }

        if (result.failedPartIds.isNotEmpty()) {
            viewModel.poseEffect(
                CachingEpisodeDetailEffect.ShowMessage(
                    CacheDeleteCopy.deleteFailedMessage(result.failedPartIds.size),
                ),
            )
        }
    }

    private fun startDeletion(
        selected: Set<Long>,
        state: CachingEpisodeDetailState,
    ): CachingEpisodeDetailState {
        val filteredEpisodes = state.episodes.filter { it.partId !in selected }
        val updatedDeleting = state.deletingPartIds + selected

        return state.copy(
            episodes = filteredEpisodes,
            isSelectionMode = false,
            selectedEpisodeIds = emptySet(),
            deletingPartIds = updatedDeleting,
        )
    }

    // Rebuilds the list from the latest episodes so that episodes whose deletion failed reappear.
    private fun completeDeletion(
        selected: Set<Long>,
        model: CachingEpisodeDetailViewModel,
        deletedPartIds: Set<Long>,
        state: CachingEpisodeDetailState,
    ): CachingEpisodeDetailState {
        // Removes only this batch's ids, so episodes from another batch that is still deleting
        // stay hidden.
        val updatedDeleting = state.deletingPartIds - selected
        val recoveredEpisodes =
            model.latestEpisodes.filter {
                it.partId !in updatedDeleting && it.partId !in deletedPartIds
            }
        return state.copy(
            episodes = recoveredEpisodes,
            deletingPartIds = updatedDeleting,
        )
    }
}
