/*
 * FlowRedux reducer for a loaded quality-menu config: inside mutate, it copies the action's
 * showSingle flag into showSingleQuality on the active episode state.
 */
package com.yy.myuko.shared.presentation.screen.episode

import com.freeletics.flowredux2.ChangeableState
import com.freeletics.flowredux2.ChangedState

internal class QualityMenuConfigLoadedReducer :
    suspend (ChangeableState<EpisodeState.Active>, EpisodeAction.QualityMenuConfigLoaded) -> ChangedState<EpisodeState> {
    override suspend operator fun invoke(
        state: ChangeableState<EpisodeState.Active>,
        action: EpisodeAction.QualityMenuConfigLoaded
    ): ChangedState<EpisodeState> =
        state.mutate { applyQualityMenuConfigLoaded(action, this) }
    private companion object {
        fun applyQualityMenuConfigLoaded(
            action: EpisodeAction.QualityMenuConfigLoaded,
            state: EpisodeState.Active,
        ): EpisodeState.Active {
        // When the flag already matches, the same instance comes back and no copy is made; for
        // example, showSingle=true on a state already true returns that state.
        if (state.showSingleQuality == action.showSingle) return state
        return state.copy(showSingleQuality = action.showSingle)
    }

    }
}
