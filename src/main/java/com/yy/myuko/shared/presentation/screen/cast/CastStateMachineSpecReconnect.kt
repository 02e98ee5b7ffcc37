/*
 * Turns a reconnect action into a session reconnect run through the state's command helper.
 */
package com.yy.myuko.shared.presentation.screen.cast

import com.freeletics.flowredux2.ChangeableState
import com.freeletics.flowredux2.ChangedState

/**
 * The action carries no data that is used, and the state is not edited here.
 */
internal suspend fun CastStateMachineSpec.handleReconnect(
    state: ChangeableState<CastState>,
    action: CastAction.Reconnect,
): ChangedState<CastState> = state.command { session.reconnect() }
