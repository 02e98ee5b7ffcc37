/*
 * Reducer step for a dismissed cast login: it removes the pending cast request carried by the
 * action from the active episode state.
 */
package com.yy.myuko.shared.presentation.screen.episode

import com.freeletics.flowredux2.ChangeableState
import com.freeletics.flowredux2.ChangedState

internal suspend fun applyCastLoginDismissed(
    state: ChangeableState<EpisodeState.Active>,
    action: EpisodeAction.InternalCastLoginDismissed,
): ChangedState<EpisodeState> =
    state.mutate {
        cancelPendingCastRequest(action = action, active = this)
    }

/**
 * Adapter letting the mutate lambda pass the action's request.
 */
private fun cancelPendingCastRequest(
    action: EpisodeAction.InternalCastLoginDismissed,
    active: EpisodeState.Active,
): EpisodeState.Active =
    active.cancelPendingCastRequest(action.request)
