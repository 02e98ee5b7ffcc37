package com.yy.myuko.shared.presentation.screen.episode.statemachine.playback

import com.freeletics.flowredux2.ChangeableState
import com.freeletics.flowredux2.ChangedState
import com.yy.myuko.shared.presentation.screen.episode.PlaybackState

/** AdRequired 下收到 [PlaybackAction.WatchAdToContinue] 时,转为看广告的待校验访问状态。 */
class AdRequiredWatchAdTransition {
    @Suppress("UnusedParameter")
    suspend operator fun invoke(
        state: ChangeableState<PlaybackState.Error.AdRequired>,
        action: PlaybackAction.WatchAdToContinue,
    ): ChangedState<PlaybackState> {
        PlaybackStateMachine.Logger.i { "AdRequired: 用户点看广告继续播放 cause=${state.snapshot.cause}" }
        // The AdRequired state is replaced by whatever toWatchAdAccess returns, so the result can
        // be any PlaybackState subtype. It is not a copy of AdRequired.
        return state.override {
            toWatchAdAccess(this)
        }
    }

    companion object {
        /**
         * This is the same target as the AdRequiredAccessRevalidatedTransition path. It only leaves out the explicit true
         * argument that the silent re-check passes.
         */
        private fun toWatchAdAccess(required: PlaybackState.Error.AdRequired): PlaybackState = toWatchAdAccessPending(required)
    }
}
