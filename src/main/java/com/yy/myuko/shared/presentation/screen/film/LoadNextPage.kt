/*
 * Advances the snapshot's page index by one and asks the view model's video loader for that page,
 * passing true where ReloadFirstPage passes false.
 */
package com.yy.myuko.shared.presentation.screen.film

import com.freeletics.flowredux2.ChangeableState
import com.freeletics.flowredux2.ChangedState

internal class LoadNextPage(
    private val model: AllFilmViewModel,
) {
    suspend operator fun invoke(
        state: ChangeableState<AllFilmState>,
    ): ChangedState<AllFilmState> {
        // No upper bound is checked here, so pageIndex 2 simply becomes 3.
        val next = state.snapshot.copy(
            pageIndex = state.snapshot.pageIndex + 1,
        )
        return model.loadVideos(state, next, true)
    }
}
