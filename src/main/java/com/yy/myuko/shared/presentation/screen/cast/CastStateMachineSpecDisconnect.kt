/*
 * Handles a disconnect request by running the session's non-cancellable disconnect and reporting
 * its result through user notices. The cast state is never changed directly.
 */
package com.yy.myuko.shared.presentation.screen.cast

import com.freeletics.flowredux2.ChangeableState
import com.freeletics.flowredux2.ChangedState
import com.yy.myuko.shared.domain.cast.CastDisconnectOutcome
import com.yy.myuko.shared.domain.cast.error.CastError

internal suspend fun CastStateMachineSpec.handleDisconnect(
    state: ChangeableState<CastState>,
    action: CastAction.Disconnect,
): ChangedState<CastState> {
    // A superseded request stays silent because a newer request replaced it, and every other error
    // becomes a user message.
    session.disconnectNonCancellable().fold(
        ifLeft = { error -> if (error != CastError.RequestSuperseded) notify(toUserMessage(error)) },
        ifRight = { outcome ->
            if (outcome == CastDisconnectOutcome.TvMayStillBePlaying) {
                // Even with this warning the disconnect counts as done, so onDisconnected still
                // runs.
                notify("电视可能仍在播放，可在电视上手动停止")
            }
            onDisconnected()
        },
    )
    // Any visible effect comes only from notify and onDisconnected.
    return state.noChange()
}
