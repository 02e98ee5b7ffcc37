/*
 * Resets the snapshot's page index to 1 and hands it to the view model's video loader with a false
 * flag, where LoadNextPage passes true.
 */
package com.yy.myuko.shared.presentation.screen.film

import com.freeletics.flowredux2.ChangeableState
import com.freeletics.flowredux2.ChangedState

internal class ReloadFirstPage(
    private val model: AllFilmViewModel,
) {
    suspend operator fun invoke(state: ChangeableState<AllFilmState>): ChangedState<AllFilmState> {
        // Only pageIndex changes. Every other field comes from the current snapshot.
        val next = state.snapshot.copy(
            pageIndex = 1,
        )
        return model.loadVideos(state, next, false)
    }
}
