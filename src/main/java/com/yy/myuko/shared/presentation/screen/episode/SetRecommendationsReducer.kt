/*
 * Reducer for a ready recommendations result: one copy of the active state replaces
 * recommendations with the action's films and sets recommendationsSettled to true.
 */
package com.yy.myuko.shared.presentation.screen.episode

import com.freeletics.flowredux2.ChangeableState
import com.freeletics.flowredux2.ChangedState

/**
 * 推荐结果就绪：写入 appDetailRecommendations 并标记 appDetailRecommendationsLoaded=true。
 */
internal class SetRecommendationsReducer :
    suspend (ChangeableState<EpisodeState.Active>, EpisodeAction.SetRecommendations) -> ChangedState<EpisodeState> {
    override suspend operator fun invoke(
        state: ChangeableState<EpisodeState.Active>,
        action: EpisodeAction.SetRecommendations
    ): ChangedState<EpisodeState> =
        state.mutate { applySetRecommendations(action, this) }
    private companion object {
        /**
         * Unlike the failure reducer, this overwrites any earlier list, and an empty films list
         * still counts as settled.
         */
        fun applySetRecommendations(
            action: EpisodeAction.SetRecommendations,
            state: EpisodeState.Active,
        ): EpisodeState.Active = state.copy(
            recommendations = action.films,
            recommendationsSettled = true,
        )

    }
}
