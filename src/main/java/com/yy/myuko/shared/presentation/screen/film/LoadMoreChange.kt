/*
 * Decides whether a LoadMore action may start and, if it may, marks the state as loading more and
 * clears any earlier load-more error.
 */
package com.yy.myuko.shared.presentation.screen.film

import com.freeletics.flowredux2.ChangeableState
import com.freeletics.flowredux2.ChangedState

internal class LoadMoreChange {
    operator fun invoke(
        state: ChangeableState<AllFilmState>,
        action: AllFilmAction.LoadMore,
    ): ChangedState<AllFilmState> {
        val snapshot = state.snapshot
        // LoadMore is ignored until the current list query has resolved, and while a first load or
        // a load-more is already running, so repeated actions cannot stack.
        if (!snapshot.hasResolvedCurrentListQuery || snapshot.isLoading || snapshot.isLoadingMore) return state.noChange()
        // With no result or page info the list counts as one page. For example, pages 3 and
        // pageIndex 3 stop here.
        val totalPages = snapshot.allVideosResult?.pageInfo?.pages ?: 1
        if (snapshot.pageIndex >= totalPages) return state.noChange()

        return state.mutate {
            startLoadingMore(this)
        }
    }

    companion object {
        fun startLoadingMore(state: AllFilmState): AllFilmState = state.copy(
            isLoadingMore = true,
            loadMoreError = false,
        )
    }
}
