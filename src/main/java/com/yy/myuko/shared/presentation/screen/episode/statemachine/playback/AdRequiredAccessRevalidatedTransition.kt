package com.yy.myuko.shared.presentation.screen.episode.statemachine.playback

import com.freeletics.flowredux2.ChangeableState
import com.freeletics.flowredux2.ChangedState
import com.yy.myuko.shared.presentation.screen.episode.PlaybackState

/** AdRequired 下登录/会员状态变化时,静默重新校验访问。 */
class AdRequiredAccessRevalidatedTransition {
    @Suppress("UnusedParameter")
    suspend operator fun invoke(
        state: ChangeableState<PlaybackState.Error.AdRequired>,
        action: Unit,
    ): ChangedState<PlaybackState> {
        PlaybackStateMachine.Logger.i { "AdRequired: 登录/会员状态变化,静默重校验 cause=${state.snapshot.cause}" }
        // Only the second argument separates this from the watch-ad path in AdRequiredWatchAdTransition. Both build the
        // next state from the same AdRequired fields.
        return state.override {
            toSilentAccessPending(this)
        }
    }

    companion object {
        private fun toSilentAccessPending(required: PlaybackState.Error.AdRequired): PlaybackState =
            toWatchAdAccessPending(required, true)
    }
}
