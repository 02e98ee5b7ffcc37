package com.yy.myuko.shared.presentation.screen.episode.statemachine.playback

import com.freeletics.flowredux2.ChangeableState
import com.freeletics.flowredux2.ChangedState
import com.freeletics.flowredux2.ConditionBuilder
import com.freeletics.flowredux2.IdentityBuilder
import com.freeletics.flowredux2.State
import com.yy.myuko.feature.videoplayer.player.getStableKey
import com.yy.myuko.shared.presentation.screen.episode.ContinueWatchingResolution
import com.yy.myuko.shared.presentation.screen.episode.ContinueWatchingSeekRequest
import com.yy.myuko.shared.presentation.screen.episode.CoordinatedPlaybackSeekRequest
import com.yy.myuko.shared.presentation.screen.episode.PlaybackQualitySelectionRequest
import com.yy.myuko.shared.presentation.screen.episode.PlaybackState
import com.yy.myuko.shared.presentation.screen.episode.pendingCoordinatedSeekRequest
import kotlinx.coroutines.flow.flow

/*
 * The Playing state's rules that the machine's playingSpec names. Each one hands on to the
 * handler written for it (coordinated seek, quality switch, player settings) or does the
 * continue-watching step those handlers leave to the spec.
 */

/** StartPlayback while playing starts the episode afresh at the current position ([startPlaybackEffect]). */
context(machine: PlaybackStateMachine)
internal suspend fun ChangeableState<PlaybackState.Playing>.onStartPlayback(
    action: PlaybackAction.StartPlayback,
): ChangedState<PlaybackState> = machine.startPlaybackEffect(this, action)

/** A failed line-switch fallback while playing stops the player and shows a source error. */
context(machine: PlaybackStateMachine)
internal suspend fun ChangeableState<PlaybackState.Playing>.onLineSwitchFallbackFailed(
    action: PlaybackAction.LineSwitchFallbackFailed,
): ChangedState<PlaybackState> = LineSwitchFallbackFailedHandler(machine).invoke(this, action)

/** On entry, the player takes the speed and aspect ratio this Playing state carries. */
context(machine: PlaybackStateMachine)
internal suspend fun State<PlaybackState.Playing>.onEnterPlaying(state: PlaybackState.Playing) {
    ApplyPlayerSettingsReducer(machine)(this)
}

/**
 * Access was revalidated (e.g. the user became a member) while playing: a quality that was held
 * back for membership is switched to now.
 */
context(machine: PlaybackStateMachine)
internal suspend fun ChangeableState<PlaybackState.Playing>.onPlaybackAccessRevalidation(): ChangedState<PlaybackState> =
    SwitchToPendingQualityReducer(machine)(this)

/**
 * Queues a coordinated seek made elsewhere (e.g. the intro/outro skip) for this episode. A request for
 * another video, episode or playable is finished as not performed.
 */
context(machine: PlaybackStateMachine)
internal suspend fun ChangeableState<PlaybackState.Playing>.onSubmitCoordinatedSeek(
    action: PlaybackAction.SubmitCoordinatedSeek,
): ChangedState<PlaybackState> {
    val request = action.request
    if (!coordinatedSeekMatches(machine.videoId, request, snapshot)) {
        request.finish(false)
        return noChange()
    }
    return mutate {
        // Checked again on the current state: a switch may have happened since the snapshot.
        if (!coordinatedSeekMatches(machine.videoId, request, this)) {
            request.finish(false)
            return@mutate this
        }
        // At most one coordinated seek waits at a time; the one it replaces is not performed.
        continueWatchingResolution.pendingCoordinatedSeekRequest
            ?.takeIf { it !== request }
            ?.finish(false)
        copy(continueWatchingResolution = ContinueWatchingResolution.AwaitingCoordinatedSeek(request))
    }
}

private fun coordinatedSeekMatches(
    videoId: String,
    request: CoordinatedPlaybackSeekRequest,
    playing: PlaybackState.Playing,
): Boolean = request.videoId == videoId &&
    request.selection == playing.selection &&
    request.playable.getStableKey() == playing.currentPlayable.getStableKey()

/** The history lookup restarts when the episode, the playable or the lookup itself changes. */
context(machine: PlaybackStateMachine)
internal fun continueWatchingResolvingIdentity(state: PlaybackState.Playing): Any =
    Triple(state.selection, state.currentPlayable.getStableKey(), state.continueWatchingResolution)

/**
 * Looks up where the episode was left (local progress or play history). A saved position becomes
 * the seek to make ([ContinueWatchingResolution.ReadyToSeek]); none completes the resolution.
 */
context(machine: PlaybackStateMachine)
internal fun IdentityBuilder<PlaybackState.Playing, PlaybackState, PlaybackAction>.continueWatchingResolvingSpec() {
    onEnter { state ->
        val playing = state.snapshot
        val resolving = playing.continueWatchingResolution as? ContinueWatchingResolution.Resolving
            ?: return@onEnter noChange()
        val lookup = resolving.episodeSelection ?: playing.selection
        val position = machine.resolveContinueWatchingUseCase(machine.videoId, lookup.episodeNum)
        val resolved = if (position != null && position.positionMs > 0L) {
            ContinueWatchingResolution.ReadyToSeek(
                ContinueWatchingSeekRequest(
                    videoId = machine.videoId,
                    selection = playing.selection,
                    playable = playing.currentPlayable,
                    positionMs = position.positionMs,
                    historyDurationMs = position.durationMs,
                    // A saved position near the end restarts the episode, once its duration is known.
                    recheckEndWindow = true,
                ),
            )
        } else {
            ContinueWatchingResolution.Completed
        }
        PlaybackStateMachine.Logger.i {
            "event=continue_watching_resolved episode=${playing.selection.episodeNum} " +
                "position=${position?.positionMs} result=${resolved::class.simpleName}"
        }
        mutate {
            // Only the lookup that is still pending, for the same episode and playable, is replaced.
            if (continueWatchingResolution == resolving && selection == playing.selection &&
                currentPlayable.getStableKey() == playing.currentPlayable.getStableKey()
            ) {
                copy(continueWatchingResolution = resolved)
            } else {
                this
            }
        }
    }
}

/** A continue-watching seek is ready for the playing episode. */
context(machine: PlaybackStateMachine)
internal fun playingEligibleCheck(state: PlaybackState.Playing): Boolean =
    state.continueWatchingResolution is ContinueWatchingResolution.ReadyToSeek

/**
 * Makes the continue-watching seek once per request, then completes the resolution if the state
 * still waits on that same request.
 */
context(machine: PlaybackStateMachine)
internal fun ConditionBuilder<PlaybackState.Playing, PlaybackState, PlaybackAction>.playingEligibleSpec() {
    untilIdentityChanges({ (it.continueWatchingResolution as? ContinueWatchingResolution.ReadyToSeek)?.request }) {
        onEnter { state ->
            val ready = state.snapshot.continueWatchingResolution as? ContinueWatchingResolution.ReadyToSeek
                ?: return@onEnter noChange()
            val result = machine.onContinueWatchingSeek(ready.request)
            PlaybackStateMachine.Logger.i {
                "event=continue_watching_seek pos=${ready.request.positionMs} result=$result"
            }
            mutate {
                if (continueWatchingResolution === ready) {
                    copy(continueWatchingResolution = ContinueWatchingResolution.Completed)
                } else {
                    this
                }
            }
        }
    }
}

/** A coordinated seek waits to be made on the player. */
context(machine: PlaybackStateMachine)
internal fun activePlaybackCheck(state: PlaybackState.Playing): Boolean =
    state.continueWatchingResolution is ContinueWatchingResolution.AwaitingCoordinatedSeek

/** Runs each coordinated seek once ([coordinatedSeekEffect]); a newer request restarts it. */
context(machine: PlaybackStateMachine)
internal fun ConditionBuilder<PlaybackState.Playing, PlaybackState, PlaybackAction>.activePlaybackSpec() {
    untilIdentityChanges({ it.continueWatchingResolution.pendingCoordinatedSeekRequest }) {
        onEnter {
            if (snapshot.continueWatchingResolution !is ContinueWatchingResolution.AwaitingCoordinatedSeek) {
                return@onEnter noChange()
            }
            machine.coordinatedSeekEffect(this)
        }
    }
}

/** A quality request waits to be resolved, an outcome to be applied, or a queued request to start. */
context(machine: PlaybackStateMachine)
internal fun qualityConditionCheck(state: PlaybackState.Playing): Boolean =
    state.qualitySelectionRequest != null ||
        state.qualitySelectionOutcome != null ||
        state.queuedQualityRequest != null && state.qualitySwitchApplying == null

/**
 * The quality switch steps: a new request is handed to the resolver (qualitySelectionRequests),
 * each outcome is applied by [PlayingQualitySwitchHandler], and a request queued during a switch
 * starts once nothing else is pending.
 */
context(machine: PlaybackStateMachine)
internal fun ConditionBuilder<PlaybackState.Playing, PlaybackState, PlaybackAction>.qualityConditionSpec() {
    untilIdentityChanges({ it.qualitySelectionRequest }) {
        onEnterEffect { emitQualitySelectionRequestOf(machine, this) }
    }
    untilIdentityChanges({ it.qualitySelectionOutcome }) {
        onEnter { PlayingQualitySwitchHandler(machine)(this) }
    }
    condition({
        it.queuedQualityRequest != null && it.qualitySwitchApplying == null &&
            it.qualitySelectionRequest == null && it.qualitySelectionOutcome == null
    }) {
        onEnter {
            mutate {
                val queued = queuedQualityRequest
                if (queued == null || qualitySwitchApplying != null ||
                    qualitySelectionRequest != null || qualitySelectionOutcome != null
                ) {
                    this
                } else {
                    copy(qualitySelectionRequest = queued, queuedQualityRequest = null)
                }
            }
        }
    }
}

/** Resolves one emitted quality request and stores its outcome (QualitySelectionReducer). */
context(machine: PlaybackStateMachine)
internal suspend fun ChangeableState<PlaybackState.Playing>.onQualitySelectionRequest(
    request: PlaybackQualitySelectionRequest,
): ChangedState<PlaybackState> = reduceQualitySelectionRequest(machine, this, request)

/** The first frame of this playback is still awaited. */
context(machine: PlaybackStateMachine)
internal fun startupPlayingCheck(state: PlaybackState.Playing): Boolean =
    machine.slowStartStepLedger.stepOf(decodeRetryKey(state.selection)) != null &&
        !machine.slowStartStepLedger.renderedSinceAttempt(decodeRetryKey(state.selection))

/**
 * While a slow-start step is armed and nothing rendered yet, logs each second of waiting, so the
 * step's wait shows in the playback log; rendering (ReportFirstFrameRendered) ends the watch.
 */
context(machine: PlaybackStateMachine)
internal fun ConditionBuilder<PlaybackState.Playing, PlaybackState, PlaybackAction>.startupPlayingSpec() {
    collectWhileInStateEffect(flow { emitElapsedSeconds() }) { state, elapsedMs ->
        val key = decodeRetryKey(state.snapshot.selection)
        PlaybackStateMachine.Logger.i {
            "event=slow_start_wait episode=$key step=${machine.slowStartStepLedger.stepOf(key)?.wire} elapsedMs=$elapsedMs"
        }
    }
}

/** The playing episode and playable: a new one restarts the per-playback work. */
context(machine: PlaybackStateMachine)
internal fun playingIdentity(state: PlaybackState.Playing): Any =
    Triple(state.selection, state.currentPlayable.getStableKey(), state.playbackGeneration)

/** Each new playback applies the player settings it carries (speed, aspect ratio). */
context(machine: PlaybackStateMachine)
internal fun IdentityBuilder<PlaybackState.Playing, PlaybackState, PlaybackAction>.playingIdentitySpec() {
    onEnterEffect { ApplyPlayerSettingsReducer(machine)(this) }
}
