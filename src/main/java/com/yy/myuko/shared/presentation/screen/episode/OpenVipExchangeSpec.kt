/*
 * Handles OpenVipExchange by requesting a VIP exchange for the membership requirement carried by
 * the current playback error, then leaves the state unchanged.
 */
package com.yy.myuko.shared.presentation.screen.episode

import com.freeletics.flowredux2.ChangeableState
import com.freeletics.flowredux2.ChangedState
import com.yy.myuko.shared.domain.playback.model.PlaybackMembershipRequirement

/** VIP 兑换：以当前播放错误携带的会员要求发起兑换，无法获取时使用 Unknown */
internal class OpenVipExchangeSpec(
    private val viewModel: EpisodeViewModel,
) : suspend (ChangeableState<EpisodeState>, EpisodeAction.OpenVipExchange) -> ChangedState<EpisodeState> {
    override suspend fun invoke(
        state: ChangeableState<EpisodeState>,
        action: EpisodeAction.OpenVipExchange,
    ): ChangedState<EpisodeState> {
        val active = state.snapshot as? EpisodeState.Active
        // Falls back to Unknown when the state is not Active, the playback is not VipRequired, or
        // no requirement is present, so a request is always made.
        val requirement =
            (active?.playback as? PlaybackState.Error.VipRequired)?.membershipRequirement
                ?: PlaybackMembershipRequirement.Unknown
        viewModel.requestVipExchange(requirement)
        return state.noChange()
    }
}
