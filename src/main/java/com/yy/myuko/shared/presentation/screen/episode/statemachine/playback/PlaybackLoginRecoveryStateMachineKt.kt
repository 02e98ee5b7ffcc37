/*
 * Adds a login-recovery sub-machine to the Active episode state, built with FlowRedux builders.
 * Playback intents and internal login actions each replace playbackLoginRecovery through pure copy
 * helpers, and CancelPrevious lets a newer action of the same type cancel an unfinished handler.
 * While the screen is active and the Waiting value allows automatic retry, login state is
 * collected, and a LoggedIn emission passes recovery through prepareAutomaticRetry. Entering a
 * Ready value then dispatches a retry-requested action, whose handler records the request. The
 * finished action hands that request to finish.
 */
package com.yy.myuko.shared.presentation.screen.episode.statemachine.playback

import com.freeletics.flowredux2.ConditionBuilder
import com.freeletics.flowredux2.ExecutionPolicy
import com.freeletics.flowredux2.InStateBuilder
import com.yy.myuko.shared.domain.auth.model.LoginState
import com.yy.myuko.shared.presentation.screen.episode.EpisodeAction
import com.yy.myuko.shared.presentation.screen.episode.EpisodeState
import com.yy.myuko.shared.presentation.screen.episode.PlaybackLoginRecovery
import com.yy.myuko.shared.presentation.screen.episode.PlaybackLoginRetry
import com.yy.myuko.shared.presentation.screen.episode.cancelForNewIntent
import com.yy.myuko.shared.presentation.screen.episode.finish
import com.yy.myuko.shared.presentation.screen.episode.markRetryDispatched
import com.yy.myuko.shared.presentation.screen.episode.prepareAutomaticRetry
import com.yy.myuko.shared.presentation.screen.episode.waitForLogin
import kotlinx.coroutines.flow.Flow

fun InStateBuilder<EpisodeState.Active, EpisodeState, EpisodeAction>.installPlaybackLoginRecovery(
    observeLoginState: () -> Flow<LoginState>,
    showLoginOverlay: (PlaybackLoginRetry) -> Unit,
    dispatchAction: (EpisodeAction) -> Unit,
) {
    on<EpisodeAction.PlaybackIntent>(ExecutionPolicy.CancelPrevious) { _ ->
        mutate { cancelPreviousRetryState(this) }
    }
    on<EpisodeAction.InternalPlaybackLoginRequired>(ExecutionPolicy.CancelPrevious) { action ->
        showLoginOverlay(action.retry)
        // The overlay is shown before the state changes, and the action's retry is stored through
        // waitForLogin.
        mutate { waitForLoginState(action, this) }
    }
    on<EpisodeAction.InternalPlaybackLoginRetryRequested>(ExecutionPolicy.CancelPrevious) { action ->
        mutate { markRetryDispatchedState(action, this) }
    }
    on<EpisodeAction.InternalPlaybackLoginRetryFinished>(ExecutionPolicy.CancelPrevious) { action ->
        mutate { finishRetryState(action, this) }
    }
    // Collection lasts only while this predicate holds, so it stops once the screen goes inactive
    // or recovery leaves Waiting.
    condition(::isAutomaticRetryAvailable) {
        collectLoginStateWhileActive(observeLoginState)
    }
    // The enter effect runs on each false-to-true change, not on every state emitted while the
    // predicate stays true.
    condition(::isReadyForLoginRecovery) {
        dispatchRetryOnEnter(dispatchAction)
    }
}

private fun cancelPreviousRetryState(active: EpisodeState.Active): EpisodeState.Active =
    active.copy(
        playbackLoginRecovery = cancelForNewIntent(active.playbackLoginRecovery),
    )

private fun waitForLoginState(
    required: EpisodeAction.InternalPlaybackLoginRequired,
    active: EpisodeState.Active,
): EpisodeState.Active =
    active.copy(
        playbackLoginRecovery = waitForLogin(active.playbackLoginRecovery, required.retry),
    )

private fun markRetryDispatchedState(
    requested: EpisodeAction.InternalPlaybackLoginRetryRequested,
    active: EpisodeState.Active,
): EpisodeState.Active =
    if (!active.isScreenActive) {
        active
    } else {
        active.copy(
            playbackLoginRecovery =
                markRetryDispatched(active.playbackLoginRecovery, requested.request),
        )
    }

private fun finishRetryState(
    finished: EpisodeAction.InternalPlaybackLoginRetryFinished,
    active: EpisodeState.Active,
): EpisodeState.Active =
    active.copy(
        playbackLoginRecovery = finish(active.playbackLoginRecovery, finished.request),
    )

private fun prepareAutomaticRetryState(active: EpisodeState.Active): EpisodeState.Active {
    val ready = prepareAutomaticRetry(active.playbackLoginRecovery)
    return active.copy(
        playbackLoginRecovery = ready,
    )
}

private fun isAutomaticRetryAvailable(
    state: EpisodeState.Active,
): Boolean =
    state.isScreenActive &&
        (state.playbackLoginRecovery as? PlaybackLoginRecovery.Waiting)?.automaticRetryAvailable == true

private fun isReadyForLoginRecovery(
    state: EpisodeState.Active,
): Boolean = state.isScreenActive && state.playbackLoginRecovery is PlaybackLoginRecovery.Ready

private fun ConditionBuilder<EpisodeState.Active, EpisodeState, EpisodeAction>.dispatchRetryOnEnter(
    dispatchAction: (EpisodeAction) -> Unit,
) {
    onEnterEffect { state ->
        val recovery = state.playbackLoginRecovery as? PlaybackLoginRecovery.Ready
        // The state is cast again because the effect receives the state as entered. A non-Ready
        // value dispatches nothing.
        recovery?.let { dispatchAction(EpisodeAction.InternalPlaybackLoginRetryRequested(it.request)) }
    }
}

private fun ConditionBuilder<EpisodeState.Active, EpisodeState, EpisodeAction>.collectLoginStateWhileActive(
    observeLoginState: () -> Flow<LoginState>,
) {
    collectWhileInState(observeLoginState()) { loginState ->
        if (loginState !is LoginState.LoggedIn) {
            // Any other emission, such as a logged-out one, keeps the Waiting value, so collection
            // continues.
            return@collectWhileInState noChange()
        }
        mutate { prepareAutomaticRetryState(this) }
    }
}
