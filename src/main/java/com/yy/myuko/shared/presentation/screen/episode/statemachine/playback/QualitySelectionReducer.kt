/*
 * Applies the result of a quality selection request to the Playing state. The outcome is resolved
 * inside withSwitchWatchdog, and a null result becomes a Failure with a timeout message. The
 * state's pending request is then cleared and the outcome stored, but only if that same request
 * object is still pending.
 */
package com.yy.myuko.shared.presentation.screen.episode.statemachine.playback

import com.freeletics.flowredux2.ChangeableState
import com.freeletics.flowredux2.ChangedState
import com.yy.myuko.shared.presentation.screen.episode.PlaybackQualitySelectionOutcome
import com.yy.myuko.shared.presentation.screen.episode.PlaybackQualitySelectionRequest
import com.yy.myuko.shared.presentation.screen.episode.PlaybackState

private fun PlaybackState.Playing.applyQualitySelectionOutcome(
    outcome: PlaybackQualitySelectionOutcome?,
    request: PlaybackQualitySelectionRequest,
): PlaybackState.Playing {
    // This is an identity check, so if a newer request replaced this one while the outcome was
    // being resolved, the stale outcome is dropped.
    if (qualitySelectionRequest !== request) return this
    return copy(
        qualitySelectionRequest = null,
        qualitySelectionOutcome = outcome,
    )
}

private suspend fun PlaybackStateMachine.reduce(
    state: ChangeableState<PlaybackState.Playing>,
    request: PlaybackQualitySelectionRequest,
): ChangedState<out PlaybackState> {
    val s = state.snapshot
    val resolved: PlaybackQualitySelectionOutcome? = withSwitchWatchdog(true) {
        resolveOutcome(s, request)
    }

    val outcome: PlaybackQualitySelectionOutcome = resolved
        ?: PlaybackQualitySelectionOutcome.Failure(request, "切换超时，请重试或换源")

    return state.mutate { applyQualitySelectionOutcome(outcome, request) }
}

/** The plain-call form of [reduce] for the Playing spec's request collector (PlayingStateBinders). */
internal suspend fun reduceQualitySelectionRequest(
    machine: PlaybackStateMachine,
    state: ChangeableState<PlaybackState.Playing>,
    request: PlaybackQualitySelectionRequest,
): ChangedState<PlaybackState> = machine.reduce(state, request)
