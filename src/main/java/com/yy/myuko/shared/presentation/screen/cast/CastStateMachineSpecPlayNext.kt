/*
 * Skips straight to the next episode named by the active countdown, showing an episode notice
 * during the switch.
 */
package com.yy.myuko.shared.presentation.screen.cast

import com.freeletics.flowredux2.ChangeableState
import com.freeletics.flowredux2.ChangedState

internal suspend fun CastStateMachineSpec.handlePlayNext(
    state: ChangeableState<CastState>,
    action: CastAction.PlayNow,
): ChangedState<CastState> {
    val countdown = session.snapshot.value.countdown
    // With no countdown, or a countdown without a next episode, the action is ignored.
    val nextEpisode = countdown?.nextEpisode ?: return state.noChange()
    val notice = episodeNotice(nextEpisode, "正在切换下一集")
    // switchingCommand receives the notice, the playNextSwitching preparation and the session
    // call.
    return switchingCommand(
        state = state,
        notice = notice,
        prepare = { playNextSwitching() },
    ) {
        session.playNextEpisodeNow()
    }
}
