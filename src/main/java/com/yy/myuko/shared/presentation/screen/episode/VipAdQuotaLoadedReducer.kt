/*
 * Reducer for a loaded VIP ad quota: it copies exhausted and entryVisible from the action, marks
 * the quota settled and clears the failed flag.
 */
package com.yy.myuko.shared.presentation.screen.episode

import com.freeletics.flowredux2.ChangeableState
import com.freeletics.flowredux2.ChangedState

internal class VipAdQuotaLoadedReducer :
    suspend (ChangeableState<EpisodeState.Active>, EpisodeAction.VipAdQuotaLoaded) -> ChangedState<EpisodeState> {
    override suspend operator fun invoke(
        state: ChangeableState<EpisodeState.Active>,
        action: EpisodeAction.VipAdQuotaLoaded
    ): ChangedState<EpisodeState> =
        state.mutate { applyVipAdQuotaLoaded(action, this) }
    private companion object {
        /**
         * There is no settled check here, so a success is always applied; after a failure it
         * resets vipAdQuotaLoadFailed to false, and VipAdQuotaLoadFailedReducer ignores any later
         * failure.
         */
        fun applyVipAdQuotaLoaded(
            action: EpisodeAction.VipAdQuotaLoaded,
            state: EpisodeState.Active,
        ): EpisodeState.Active = state.copy(
            isVipAdQuotaExhausted = action.exhausted,
            vipAdEntryVisible = action.entryVisible,
            vipAdQuotaSettled = true,
            vipAdQuotaLoadFailed = false,
        )

    }
}
