package com.yy.myuko.shared.presentation.screen.episode.statemachine.playback

import com.freeletics.flowredux2.ChangeableState
import com.freeletics.flowredux2.ChangedState
import com.freeletics.flowredux2.ExecutionPolicy
import com.freeletics.flowredux2.FlowReduxBuilder
import com.freeletics.flowredux2.FlowReduxStateMachineFactory
import com.yy.myuko.feature.videoplayer.player.Playable
import com.yy.myuko.shared.domain.playback.error.PlaybackError
import com.yy.myuko.shared.presentation.screen.episode.ContinueWatchingResolution
import com.yy.myuko.shared.presentation.screen.episode.EpisodeSelection
import com.yy.myuko.shared.presentation.screen.episode.PlaybackQualitySelectionRequest
import com.yy.myuko.shared.presentation.screen.episode.PlaybackState
import com.yy.myuko.shared.presentation.screen.episode.ResolveCause
import com.yy.myuko.shared.presentation.screen.episode.StartupResumeHintPlan
import kotlinx.atomicfu.AtomicRef
import kotlinx.atomicfu.updateAndGet
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlin.concurrent.Volatile

class PlaybackStateMachine : FlowReduxStateMachineFactory<PlaybackState, PlaybackAction> {

    // (sequence, (episodeName, episodeNum)) of the episode switch currently running, if any.
    @Volatile
    private var episodeSwitchInFlight: Pair<Long, Pair<String, Int>>?

    @Volatile
    private var episodeSwitchInFlightSeq: Long

    private val onPlay: suspend (String, Int, Playable) -> Long

    private val onStartupPlan: (EpisodeSelection, StartupResumeHintPlan) -> Unit

    private val playbackAccessRevalidationEvents: Flow<Unit>

    private val onLineBroken: (LineBrokenReport) -> Unit

    // (ad gate key, visit count) of the latest resolve.
    private val resolveVisit: AtomicRef<Pair<String, Int>>

    private val qualitySelectionRequests: MutableSharedFlow<PlaybackQualitySelectionRequest>

    private fun logResolveLineRecovery(decision: RecoveryDecision, selection: EpisodeSelection, e: PlaybackError) {
        val failureClass = classifyResolveFailure(e)
        val failureCode = resolveFailureCode(e)
        // There is no else branch. Any other decision, including a Fail.Source that is not
        // lineBroken, logs nothing and reports nothing.
        when {
            decision is RecoveryDecision.HoldForNetwork -> logger.w {
                "event=finish_net_hold after=${decision.delayMs}ms line=${selection.playerCode}" +
                    " episode=${selection.episodeName} code=$failureCode class=${failureClass.code}"
            }

            decision is RecoveryDecision.ResolveRetry -> logger.w {
                "event=resolve_retry after=${decision.delayMs}ms line=${selection.playerCode}" +
                    " episode=${selection.episodeName} code=$failureCode class=${failureClass.code}"
            }

            decision is RecoveryDecision.SwitchLine -> logger.w {
                "event=resolve_line_switch from=${selection.playerCode} to=${decision.playerCode}" +
                    " episode=${selection.episodeName} code=$failureCode class=${failureClass.code}"
            }

            decision is RecoveryDecision.Fail.Source && decision.lineBroken -> {
                logger.w {
                    "event=line_broken episode=${selection.episodeName} line=${selection.playerCode}" +
                        " code=$failureCode class=${failureClass.code} phase=resolve"
                }
                // Only source failures during resolve that are marked lineBroken reach
                // onLineBroken.
                onLineBroken(LineBrokenReport(selection, failureCode, failureClass))
            }
        }
    }

    // Counts a new visit whenever the ad gate key changes; returns "key@visit".
    private fun noteResolveVisit(selection: EpisodeSelection): String {
        val key = adGateKey(selection)
        // The lambda may run again under contention, so it only computes the pair. For example,
        // state ("a", 1) with key "a" gives "a@1", and with key "b" gives "b@2".
        val visit = resolveVisit.updateAndGet { (currentKey, count) ->
            if (currentKey == key) {
                currentKey to count
            } else {
                key to count + 1
            }
        }
        return "${visit.first}@${visit.second}"
    }

    private suspend fun performEpisodeSwitch(
        state: ChangeableState<PlaybackState>,
        episodeName: String,
        episodeNum: Int,
        cause: ResolveCause,
        switchTag: String,
    ): ChangedState<out PlaybackState> {
        // Each switch takes a fresh sequence number, so the finally block below can tell its own
        // marker apart from one written by a later overlapping switch.
        episodeSwitchInFlightSeq += 1L
        val seq = episodeSwitchInFlightSeq
        episodeSwitchInFlight = seq to (episodeName to episodeNum)
        try {
            return switchEpisodeWithinVideo(state, episodeName, episodeNum, cause, switchTag)
        } finally {
            // Only clear the marker if a newer switch has not replaced it.
            val inFlight = episodeSwitchInFlight
            if (inFlight != null && inFlight.first == seq) {
                episodeSwitchInFlight = null
            }
        }
    }

    private suspend fun playWithKnownStart(
        selection: EpisodeSelection,
        playable: Playable,
        startPositionMs: Long,
    ): Long {
        // The plan is published before onPlay runs, so it is already in place when playback
        // begins. A negative start is clamped, so -500 becomes 0.
        onStartupPlan(selection, StartupResumeHintPlan.Known(startPositionMs.coerceAtLeast(0L)))
        // This is set only after onPlay returns. A throw or a coroutine cancellation inside onPlay
        // therefore also withdraws the plan.
        var played = false
        try {
            val result = onPlay(selection.episodeName, selection.episodeNum, playable)
            played = true
            return result
        } finally {
            // Withdraw the startup plan when playback never started.
            if (!played) {
                onStartupPlan(selection, StartupResumeHintPlan.None)
            }
        }
    }

    private fun playingSpec(builder: FlowReduxBuilder<PlaybackState, PlaybackAction>) {
        builder.inState<PlaybackState.Playing> {
            // CancelPrevious means a new action of the same type cancels the handler still running
            // for the previous one.
            on<PlaybackAction.LineSwitchFallbackFailed>(ExecutionPolicy.CancelPrevious) { action ->
                onLineSwitchFallbackFailed(action)
            }
            on<PlaybackAction.StartPlayback>(ExecutionPolicy.CancelPrevious) { action ->
                onStartPlayback(action)
            }
            on<PlaybackAction.FallbackToRemote>(ExecutionPolicy.CancelPrevious) { action ->
                onFallbackToRemote(action)
            }
            onEnterEffect { state -> onEnterPlaying(state) }
            // Collection runs only while in Playing and stops when the state is left.
            collectWhileInState(playbackAccessRevalidationEvents) {
                onPlaybackAccessRevalidation()
            }
            on<PlaybackAction.ReportProgress>(ExecutionPolicy.CancelPrevious) { action ->
                onReportProgress(action)
            }
            on<PlaybackAction.PlaybackLeftFinished>(ExecutionPolicy.CancelPrevious) { action ->
                onPlaybackLeftFinished(action)
            }
            on<PlaybackAction.SetPlaybackSpeed>(ExecutionPolicy.CancelPrevious) { action ->
                onSetPlaybackSpeed(action)
            }
            on<PlaybackAction.SyncPlaybackSpeed>(ExecutionPolicy.CancelPrevious) { action ->
                onSyncPlaybackSpeed(action)
            }
            on<PlaybackAction.SetAspectRatioMode>(ExecutionPolicy.CancelPrevious) { action ->
                onSetAspectRatioMode(action)
            }
            on<PlaybackAction.PlaybackFinished>(ExecutionPolicy.CancelPrevious) { action ->
                onPlaybackFinished(action)
            }
            on<PlaybackAction.SeekTo>(ExecutionPolicy.CancelPrevious) { action ->
                onSeekTo(action)
            }
            on<PlaybackAction.SubmitCoordinatedSeek>(ExecutionPolicy.CancelPrevious) { action ->
                onSubmitCoordinatedSeek(action)
            }
            // Continue-watching position is still being resolved for a non-trial episode.
            condition({ !it.isTrial && it.continueWatchingResolution is ContinueWatchingResolution.Resolving }) {
                // The inner block restarts whenever the resolving identity changes, so work
                // started for an earlier resolve is cancelled.
                untilIdentityChanges({ continueWatchingResolvingIdentity(it) }) {
                    continueWatchingResolvingSpec()
                }
            }
            // Each condition block is active only while its predicate holds for the current
            // Playing state.
            condition({ playingEligibleCheck(it) }) { playingEligibleSpec() }
            condition({ activePlaybackCheck(it) }) { activePlaybackSpec() }
            on<PlaybackAction.SelectQuality>(ExecutionPolicy.CancelPrevious) { action ->
                onSelectQuality(action)
            }
            condition({ qualityConditionCheck(it) }) { qualityConditionSpec() }
            // Unordered lets requests run concurrently. A new request does not cancel one already
            // running.
            collectWhileInState(qualitySelectionRequests, ExecutionPolicy.Unordered) { request ->
                onQualitySelectionRequest(request)
            }
            condition({ startupPlayingCheck(it) }) { startupPlayingSpec() }
            // Everything inside is restarted when playingIdentity changes, and it is not restarted
            // on other state updates.
            untilIdentityChanges({ playingIdentity(it) }) { playingIdentitySpec() }
            on<PlaybackAction.SourceRejected>(ExecutionPolicy.CancelPrevious) { action ->
                onSourceRejected(action)
            }
            on<PlaybackAction.ReportFirstFrameRendered>(ExecutionPolicy.CancelPrevious) { action ->
                onReportFirstFrameRendered(action)
            }
            on<PlaybackAction.ReportPlaybackError>(ExecutionPolicy.CancelPrevious) { action ->
                onReportPlaybackError(action)
            }
        }
    }
}
