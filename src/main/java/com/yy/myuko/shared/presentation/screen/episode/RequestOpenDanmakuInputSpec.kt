/*
 * Handles the UI's request to open danmaku input. It returns noChange when online interaction is
 * intercepted or no current input identity exists. Otherwise it records the action's token
 * together with that identity through startDanmakuInputRequest on the Active state.
 */
package com.yy.myuko.shared.presentation.screen.episode

import com.freeletics.flowredux2.ChangeableState
import com.freeletics.flowredux2.ChangedState

/**
 * 记录 UI 层请求令牌和当前弹幕输入身份。
 *
 * 当前无弹幕输入身份时直接返回 `state.noChange()`。
 */
internal class RequestOpenDanmakuInputSpec(private val viewModel: EpisodeViewModel) {

    suspend operator fun invoke(
        state: ChangeableState<EpisodeState.Active>,
        input: EpisodeAction.RequestOpenDanmakuInput,
    ): ChangedState<EpisodeState> {
        // The interception check runs before the identity lookup, so a blocked request never
        // reaches the state.
        if (viewModel.interceptUnavailableOnlineInteraction(state.snapshot)) return state.noChange()
        val identity = state.snapshot.currentDanmakuInputIdentityOrNull()
            ?: return state.noChange()
        return state.mutate { applyDanmakuInputRequest(input, identity, this) }
    }

    private companion object {

        fun applyDanmakuInputRequest(
            input: EpisodeAction.RequestOpenDanmakuInput,
            identity: DanmakuInputIdentity,
            active: EpisodeState.Active,
        ): EpisodeState.Active {
            return active.startDanmakuInputRequest(input.token, identity)
        }
    }
}
