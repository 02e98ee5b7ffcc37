/*
 * Applies a favorite toggle to the calendar state in one mutation. Films with the change's videoId
 * are rewritten through dayStates.updateFilm, and the video's new flag is recorded in
 * favoriteStateOverrides.
 */
package com.yy.myuko.shared.presentation.screen.calendar

import com.freeletics.flowredux2.ChangeableState
import com.yy.myuko.shared.domain.favorite.model.FavoriteChange

private class FavoriteChangeReducer {
    suspend operator fun invoke(
        state: ChangeableState<CalendarState>,
        change: FavoriteChange,
    ) = state.mutate {
        applyFavoriteToState(change, this)
    }

    /**
     * A later change for the same videoId replaces the earlier override, because adding a pair to
     * a map overwrites an existing key.
     */
    private fun applyFavoriteToState(change: FavoriteChange, state: CalendarState): CalendarState =
        state.copy(
            dayStates = state.dayStates.updateFilm(change.videoId) { film ->
                applyFavoriteToFilm(change, film)
            },
            favoriteStateOverrides =
                state.favoriteStateOverrides + (change.videoId to change.isFavorited),
        )

    /**
     * On unfavorite, favoriteId is reset to an empty string, so the film keeps no id for a
     * favorite it no longer has.
     */
    private fun applyFavoriteToFilm(
        change: FavoriteChange,
        film: FilmUiModel,
    ): FilmUiModel =
        film.copy(
            isFavorite = change.isFavorited,
            favoriteId = if (change.isFavorited) change.favoriteId else "",
        )
}
