/*
 * Reducer for a failed VIP ad quota load: it marks the quota settled and failed, unless an earlier
 * action has already settled it.
 */
package com.yy.myuko.shared.presentation.screen.episode

import com.freeletics.flowredux2.ChangeableState
import com.freeletics.flowredux2.ChangedState

internal class VipAdQuotaLoadFailedReducer :
    suspend (ChangeableState<EpisodeState.Active>, EpisodeAction.VipAdQuotaLoadFailed) -> ChangedState<EpisodeState> {
    override suspend operator fun invoke(
        state: ChangeableState<EpisodeState.Active>,
        action: EpisodeAction.VipAdQuotaLoadFailed
    ): ChangedState<EpisodeState> =
        // 已有结果时失败不覆盖
        if (state.snapshot.vipAdQuotaSettled) {
            state.noChange()
        } else {
            state.mutate { applyVipAdQuotaLoadFailed(this) }
        }
    private companion object {
        /**
         * Only runs while the quota is still unsettled; the exhausted and entry-visible fields
         * keep their current values.
         */
        fun applyVipAdQuotaLoadFailed(state: EpisodeState.Active): EpisodeState.Active = state.copy(
            vipAdQuotaSettled = true,
            vipAdQuotaLoadFailed = true,
        )

    }
}
