/*
 * Stops the session's auto-play countdown as a side effect and hands back the state untouched.
 */
package com.yy.myuko.shared.presentation.screen.cast

import com.freeletics.flowredux2.ChangeableState
import com.freeletics.flowredux2.ChangedState

/**
 * 中文（职责）：取消自动播放倒计时，不改变状态。
 */
internal fun CastStateMachineSpec.cancelAutoPlayChange(
    state: ChangeableState<CastState>,
): ChangedState<CastState> {
    session.cancelAutoPlayCountdown()
    return state.noChange()
}
