/*
 * Applies a favorite change to the active episode state only when it concerns the video being
 * shown. It updates the favorite flag and id together and clears any pending favorite action. A
 * change that already matches the stored state returns noChange, so no new state is emitted.
 */
package com.yy.myuko.shared.presentation.screen.episode

import com.freeletics.flowredux2.ChangeableState
import com.freeletics.flowredux2.ChangedState
import com.yy.myuko.shared.domain.favorite.model.FavoriteChange

private class ActiveBusinessFavoriteChange {
    suspend operator fun invoke(
        state: ChangeableState<EpisodeState.Active>,
        change: FavoriteChange,
    ): ChangedState<EpisodeState> {
        if (change.videoId != state.snapshot.videoId) return state.noChange()
        val existing = state.snapshot.favoriteState
        // An unfavorited state is stored with an empty id. So with isFavorited=false, the stored
        // id is compared against "" whatever favoriteId the change carries.
        if (existing.isFavorited == change.isFavorited &&
            existing.favoriteId == if (change.isFavorited) change.favoriteId else ""
        ) {
            return state.noChange()
        }
        return state.mutate {
            copy(
                favoriteState = favoriteState.copy(
                    isFavorited = change.isFavorited,
                    favoriteId = if (change.isFavorited) change.favoriteId else "",
                    pendingFavoriteAction = false,
                ),
            )
        }
    }
}
