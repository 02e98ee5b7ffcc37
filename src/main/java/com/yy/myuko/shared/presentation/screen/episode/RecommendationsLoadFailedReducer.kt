/*
 * Reducer for a failed recommendations load: it sets recommendationsSettled to true and leaves
 * recommendations untouched, so the load counts as settled without changing the list.
 */
package com.yy.myuko.shared.presentation.screen.episode

import com.freeletics.flowredux2.ChangeableState
import com.freeletics.flowredux2.ChangedState

/**
 * 推荐加载失败：同样标记 appDetailRecommendationsLoaded=true，推荐列表保持不变。
 */
internal class RecommendationsLoadFailedReducer :
    suspend (ChangeableState<EpisodeState.Active>, EpisodeAction.RecommendationsLoadFailed) -> ChangedState<EpisodeState> {
    override suspend operator fun invoke(
        state: ChangeableState<EpisodeState.Active>,
        action: EpisodeAction.RecommendationsLoadFailed
    ): ChangedState<EpisodeState> =
        state.mutate { applyRecommendationsLoadFailed(this) }
    private companion object {
        /**
         * copy keeps every other field, so any list already stored stays as it is.
         */
        fun applyRecommendationsLoadFailed(state: EpisodeState.Active): EpisodeState.Active = state.copy(
            recommendationsSettled = true,
        )

    }
}
