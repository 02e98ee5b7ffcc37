/*
 * Handles device selection by passing the chosen device and the changeable state straight to
 * castToDevice.
 */
package com.yy.myuko.shared.presentation.screen.cast

import com.freeletics.flowredux2.ChangeableState
import com.freeletics.flowredux2.ChangedState

suspend fun CastStateMachineSpec.selectDevice(
    state: ChangeableState<CastState>,
    action: CastAction.SelectDevice
): ChangedState<CastState> = castToDevice(state, action.device)
