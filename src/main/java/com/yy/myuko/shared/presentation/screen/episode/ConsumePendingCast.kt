/*
 * On a successful cast login, rebuilds the Active state by passing the action's request to
 * consumePendingCastAfterLogin.
 */
package com.yy.myuko.shared.presentation.screen.episode

import com.freeletics.flowredux2.ChangeableState
import com.freeletics.flowredux2.ChangedState

private fun EpisodeState.Active.consumePendingCast(action: EpisodeAction.InternalCastLoginSucceeded): EpisodeState.Active = consumePendingCastAfterLogin(action.request)

/**
 * Always mutates, because no precondition is checked before the state is replaced.
 */
private val onCastLoginSucceeded: suspend (ChangeableState<EpisodeState.Active>, EpisodeAction.InternalCastLoginSucceeded) -> ChangedState<out EpisodeState> = { state, action ->
    state.mutate { consumePendingCast(action) }
}
