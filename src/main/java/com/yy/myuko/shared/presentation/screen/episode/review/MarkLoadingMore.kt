/*
 * Starts paging. loadMoreChange ignores the request when there is no video, no further page, or a
 * load already running, and otherwise sets isLoadingMore.
 */
package com.yy.myuko.shared.presentation.screen.episode.review

import com.freeletics.flowredux2.ChangeableState
import com.freeletics.flowredux2.ChangedState

internal fun loadMoreChange(
    state: ChangeableState<ReviewState>
): ChangedState<ReviewState> = if (
    state.snapshot.videoId.isBlank() ||
    !state.snapshot.hasMore ||
    state.snapshot.isLoading ||
    state.snapshot.isLoadingMore
) {
    state.noChange()
} else {
    state.mutate { markLoadingMore(this) }
}

/**
 * Also drops any earlier load-more error.
 */
private fun markLoadingMore(state: ReviewState): ReviewState =
    state.copy(isLoadingMore = true, loadMoreErrorMessage = null)
