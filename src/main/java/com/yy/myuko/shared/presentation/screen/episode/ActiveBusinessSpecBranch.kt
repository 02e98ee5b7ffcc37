/*
 * Turns one raw state change from the episode player into either nothing or an error report with
 * follow-up actions. invoke first checks that the player still backs the current Playing snapshot,
 * then decides whether the event counts as an error. On the error path it reads a resume position
 * on the main dispatcher, re-checks the session, records a diagnostic entry, and then branches on
 * the playable kind. Local failures fall back to remote or report; remote failures clear the
 * episode's cached load state and classify the cause. All shared state it reads or writes lives on
 * the EpisodeViewModel it holds.
 */
package com.yy.myuko.shared.presentation.screen.episode

import com.freeletics.flowredux2.State
import com.yy.myuko.feature.videoplayer.data.PlaybackFirstFrame
import com.yy.myuko.feature.videoplayer.player.Playable
import com.yy.myuko.feature.videoplayer.player.PlayerErrorKind
import com.yy.myuko.feature.videoplayer.player.PlayerErrorKindAware
import com.yy.myuko.shared.domain.playback.error.PlaybackLoadFailureReason
import com.yy.myuko.shared.presentation.navigation.readNavReentryDebugProperty
import com.yy.myuko.shared.presentation.screen.episode.diagnostic.readPlaybackDiagnosticError
import com.yy.myuko.shared.presentation.screen.episode.diagnostic.toPlaybackDiagnosticSessionKey
import com.yy.myuko.shared.presentation.screen.episode.statemachine.playback.CodecUnsupportedDebug
import com.yy.myuko.shared.presentation.screen.episode.statemachine.playback.SlowStartStep
import com.yy.myuko.shared.presentation.screen.episode.statemachine.playback.isDecodeCapabilityFailure
import com.yy.myuko.shared.presentation.screen.episode.statemachine.playback.isDecoderResourceFailure
import com.yy.myuko.shared.presentation.screen.episode.statemachine.playback.isDecoderSideFailure
import com.yy.myuko.shared.presentation.screen.episode.statemachine.playback.isStartupTimeoutBeforeFirstFrame
import kotlin.Triple
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.tallator.mediamp.MediampPlayer
import org.tallator.mediamp.PlaybackState as MediampPlaybackState

/**
 * Handles the raw [org.tallator.mediamp.PlaybackState] of the active player. On `ERROR`, or on a
 * CODECUNSUP5589 debug injection for a remote playable whose first frame has not been rendered, it
 * records a diagnostic error, falls back from local to remote playback where possible, and for remote
 * playback classifies the failure (decode capability, decoder reclaim retry, startup timeout) before
 * dispatching `ReportPlaybackError`. The live `_activePlayerSession` is re-checked after the
 * resume-position read on [Dispatchers.Main.immediate], so an error from a player that was rebound
 * in the meantime is dropped. Gated by [EpisodeViewModel.isPlayerBoundToPlayback] and the
 * active-playback check.
 */
internal class ActiveBusinessSpecBranch(
    private val viewModel: EpisodeViewModel,
) {
    /**
     * The effects are dispatched actions, player tips, logs, and cache and ledger writes. The
     * triple's Boolean is passed only to claimErrorEvaluation. A state that is not ERROR ends
     * after the gates unless the debug targeting below matches it.
     */
    suspend operator fun invoke(
        state: State<EpisodeState.Active>,
        triple: Triple<MediampPlayer, MediampPlaybackState, Boolean>,
    ) {
        val (player, rawPlaybackState, transferredOnce) = triple
            val activeState = state.snapshot
            // Only a Playing snapshot can own a failing player, so any other playback state ends
            // the call with no effect.
            val playing = activeState.playback as? PlaybackState.Playing ?: return
            // Drops states from a player that is no longer bound to this Playing state.
            if (!viewModel.isPlayerBoundToPlayback(player, playing)) return
            // Becomes true only when the debug targeting below matches, and lets a state other
            // than ERROR enter the error path.
            var decodeCapabilityInjectedForDebug = false
            // Injection is limited to remote playables whose raw state is in
            // CODEC_UNSUPPORTED_DEBUG_STATES.
            if (rawPlaybackState in CODEC_UNSUPPORTED_DEBUG_STATES && playing.currentPlayable is Playable.Remote) {
                // A player without the PlaybackFirstFrame feature counts as not rendered, because
                // a null value is not equal to true.
                val firedForCurrentPlayable = player.features[PlaybackFirstFrame]?.rendered?.value == true
                if (!firedForCurrentPlayable) {
                    val debugMode = readNavReentryDebugProperty("")
                    val qualityCode = playing.selectedQuality.quality.code
                    // Targeting depends on both the debug property and the selected quality code;
                    // when targets returns false, the flag stays false and a non-ERROR state goes
                    // no further.
                    if (CodecUnsupportedDebug.targets(debugMode, qualityCode)) {
                        decodeCapabilityInjectedForDebug = true
                    }
                }
            }
            if (rawPlaybackState == MediampPlaybackState.ERROR || decodeCapabilityInjectedForDebug) {
                // This session snapshot is taken before the suspension below, and its generation
                // is compared again afterwards.
                val playerSession = viewModel._activePlayerSession.value
                // Identity check: an ERROR from a player object that is no longer the active
                // session's player is ignored.
                if (playerSession.player !== player) return
                if (decodeCapabilityInjectedForDebug) {
                    // Inject the debug error only once per playback generation.
                    if (viewModel.codecUnsupportedInjectedGeneration == playerSession.playbackGeneration) {
                        return
                    }
                    // The generation is stored before any later gate runs, so a repeat state from
                    // the same generation returns above even if this call stops at a revalidation
                    // check.
                    viewModel.codecUnsupportedInjectedGeneration =
                        playerSession.playbackGeneration
                    EpisodeViewModel.playbackLogger.w {
                        "CODECUNSUP5589 quality=${playing.selectedQuality.quality.code} episode=${playing.selection.episodeNum} state=$rawPlaybackState"
                    }
                }
                // The resume position is computed on Main.immediate, and the active session may be
                // replaced while this call is suspended.
                val position = withContext(Dispatchers.Main.immediate) {
                    viewModel.resumePositionMs(player, playerSession)
                }
                // Re-reads the session after the suspension. If the player changed, or the
                // generation moved on (for example, snapshot 3 versus live 4), the error belongs
                // to an older binding and is dropped.
                val afterResumeLookup = viewModel._activePlayerSession.value
                if (afterResumeLookup.player !== player) return
                if (afterResumeLookup.playbackGeneration != playerSession.playbackGeneration) return
                if (!viewModel.isPlayerBoundToPlayback(player, playing)) return
                // claimErrorEvaluation is called only for real ERROR states, so injected debug
                // errors never use a claim. A false claim ends the call before any diagnostic is
                // recorded.
                if (rawPlaybackState == MediampPlaybackState.ERROR &&
                    !viewModel.bindErrorTracker.claimErrorEvaluation(transferredOnce)
                ) {
                    return
                }
                // Players that are not PlayerErrorKindAware, or that report null, give Unknown.
                // Its name becomes the diagnostic error code when no diagnostic error is read.
                val lastErrorKind = (player as? PlayerErrorKindAware)?.lastErrorKind?.value ?: PlayerErrorKind.Unknown
                // May be null; each diagnostic field below then falls back to a default or is
                // passed as null.
                val diagError = readPlaybackDiagnosticError(player)
                // The fallback message depends on the playable kind, and the when covers all three
                // kinds.
                val diagnosticFallbackMessage = when (playing.currentPlayable) {
                    is Playable.Local ->
                        "\u672c\u5730\u7f13\u5b58\u64ad\u653e\u5931\u8d25"
                    is Playable.LocalHls ->
                        "\u672c\u5730 HLS \u64ad\u653e\u5931\u8d25"
                    is Playable.Remote ->
                        "\u8fdc\u7a0b\u89c6\u9891\u64ad\u653e\u5931\u8d25"
                }
                // The diagnostic is recorded before the branch on playable kind, so every error
                // that passes the gates above is logged whatever action follows.
                viewModel.playbackDiagnosticCoordinator.playbackError(
                    attemptEpoch = activeState.playbackAttemptEpoch,
                    sessionKey = playing.toPlaybackDiagnosticSessionKey(),
                    errorCode = diagError?.code
                        ?: lastErrorKind.name,
                    message = diagError?.message
                        ?: diagnosticFallbackMessage,
                    httpStatusCode = diagError?.httpStatusCode,
                    causeClass = diagError?.causeClass,
                    failedResourceKind = diagError?.failedResourceKind,
                    failedResourceUrl = diagError?.failedResourceUrl,
                    requestAttempt = diagError?.requestAttempt,
                    requestDurationMs = diagError?.requestDurationMs,
                    requestTtfbMs = diagError?.requestTtfbMs,
                    requestBytesLoaded = diagError?.requestBytesLoaded,
                    mediaStartTimeMs = diagError?.mediaStartTimeMs,
                    mediaEndTimeMs = diagError?.mediaEndTimeMs,
                    trackBitrateBps = diagError?.trackBitrateBps,
                    trackWidth = diagError?.trackWidth,
                    trackHeight = diagError?.trackHeight,
                    cdnRequestId = diagError?.cdnRequestId,
                )
                when (val currentPlayable = playing.currentPlayable) {
                    is Playable.Local -> {
                        // With no catalog or no matching player, isLocalOnly resolves to false,
                        // and the failure falls back to remote.
                        val catalog = activeState.currentCatalog
                        val localPlayerUi =
                            catalog?.getPlayer(playing.selection.playerCode)
                        val currentPlayerIsLocalOnly =
                            localPlayerUi?.isLocalOnly == true
                        EpisodeViewModel.playbackLogger.d {
                            "event=local_playback_failed videoId=${activeState.videoId} episodeNum=${playing.selection.episodeNum} partId=${currentPlayable.partId} isLocalOnly=$currentPlayerIsLocalOnly"
                        }
                        // A local-only player has no online source to switch to, so the failure is
                        // reported at the saved position.
                        if (currentPlayerIsLocalOnly) {
                            viewModel.dispatchAction(
                                EpisodeAction.ReportPlaybackError(
                                    message = PlaybackLoadFailureReason.PlaybackFailed.reason,
                                    resumePositionMs = position,
                                ),
                            )
                        } else {
                            // The fallback keeps the same selection and carries the resume
                            // position into remote playback.
                            viewModel.dispatchAction(
                                EpisodeAction.InternalFallbackToRemote(
                                    selection = playing.selection,
                                    resumePositionMs = position,
                                ),
                            )
                            // The tip is shown right after the fallback action is dispatched.
                            viewModel.playerTips.show(
                                text = "\u672c\u5730\u6587\u4ef6\u65e0\u6cd5\u64ad\u653e\uff0c\u5df2\u4e3a\u4f60\u6539\u4e3a\u5728\u7ebf\u64ad\u653e",
                            )
                        }
                    }

                    is Playable.LocalHls -> {
                        EpisodeViewModel.playbackLogger.w {
                            "event=local_hls_playback_failed videoId=${activeState.videoId} episodeNum=${playing.selection.episodeNum} partId=${currentPlayable.partId}"
                        }
                        // Unlike the Local branch, the catalog is not consulted here;
                        // canSwitchLocalPlaybackOnline alone decides between fallback and
                        // reporting.
                        if (viewModel.canSwitchLocalPlaybackOnline(activeState, playing.selection)) {
                            viewModel.dispatchAction(
                                EpisodeAction.InternalFallbackToRemote(
                                    selection = playing.selection,
                                    resumePositionMs = position,
                                ),
                            )
                            viewModel.playerTips.show(
                                text = "\u672c\u5730\u6587\u4ef6\u65e0\u6cd5\u64ad\u653e\uff0c\u5df2\u4e3a\u4f60\u6539\u4e3a\u5728\u7ebf\u64ad\u653e",
                            )
                        } else {
                            viewModel.dispatchAction(
                                EpisodeAction.ReportPlaybackError(
                                    message = PlaybackLoadFailureReason.PlaybackFailed.reason,
                                    resumePositionMs = position,
                                ),
                            )
                        }
                    }

                    is Playable.Remote -> {
                        // The key is built from the episode name and number. The preload cache,
                        // the player pool and the decoder reclaim lookup all use this key.
                        val key = EpisodeViewModel.episodeTag(playing.selection.episodeName, playing.selection.episodeNum)
                        // preloadCache is changed only under cacheLock. Together with the pool
                        // call, this drops any preloaded state for the episode before the error is
                        // reported.
                        synchronized(viewModel.cacheLock) { viewModel.preloadCache.remove(key) }
                        viewModel.playerPool.clearLoadedPlayable(key)
                        // An injected debug error always counts as a capability failure, and the
                        // message check is skipped for it.
                        val decodeCapabilityExceeded =
                            decodeCapabilityInjectedForDebug ||
                                isDecodeCapabilityFailure(
                                    message = diagError?.message,
                                    firstFrameRendered = player.features[PlaybackFirstFrame]?.rendered?.value == true,
                                )
                        // Forced to Decode when capability is exceeded. Otherwise it is the
                        // player's reported kind, which is null for players that are not
                        // PlayerErrorKindAware.
                        val errorKind = if (decodeCapabilityExceeded) {
                            PlayerErrorKind.Decode
                        } else {
                            (player as? PlayerErrorKindAware)?.lastErrorKind?.value
                        }
                        // The delay is looked up only for decoder resource failures that were not
                        // already classed as a capability failure. It is read on Main.immediate
                        // and is null in every other case.
                        val decoderReclaimDelayMs = if (!decodeCapabilityExceeded && isDecoderResourceFailure(diagError?.message)) {
                            withContext(Dispatchers.Main.immediate) {
                                viewModel.decoderReclaimDelayMs(key)
                            }
                        } else {
                            null
                        }
                        // Classification uses the diagnostic error code and whether the first
                        // frame has been rendered.
                        val hitStartupTimeout = isStartupTimeoutBeforeFirstFrame(
                            errorCode = diagError?.code,
                            renderedAfterRecovery = player.features[PlaybackFirstFrame]?.rendered?.value == true,
                        )
                        // A startup timeout on a same-host re-resolve advances the slow-start step.
                        if (hitStartupTimeout && diagError?.message?.contains(
                                "slow_start_same_host",
                            ) == true
                        ) {
                            // The step is stored under the episode's slow-start key. The log line
                            // below reads the step back from the same ledger, so it shows the step
                            // recorded here.
                            viewModel.slowStartStepLedger.record(
                                viewModel.slowStartEpisodeKey(playing.selection),
                                SlowStartStep.ReResolveSameHost,
                            )
                        }
                        EpisodeViewModel.playbackLogger.w {
                            "event=remote_playback_failed videoId=${activeState.videoId} episodeNum=${playing.selection.episodeNum} playerCode=${playing.selection.playerCode} errorKind=$errorKind decoderReclaimDelayMs=$decoderReclaimDelayMs decodeCapabilityExceeded=$decodeCapabilityExceeded startupTimeout=$hitStartupTimeout slowStartStep=${viewModel.slowStartStepLedger.stepOf(viewModel.slowStartEpisodeKey(playing.selection))?.wire}"
                        }
                        // Remote failures are always reported and never fall back. Classification
                        // travels on the action as the kind, the reclaim delay, the HTTP status
                        // and the failure flags.
                        viewModel.dispatchAction(
                            EpisodeAction.ReportPlaybackError(
                                message = PlaybackLoadFailureReason.PlaybackFailed.reason,
                                resumePositionMs = position,
                                kind = errorKind,
                                decoderReclaimDelayMs = decoderReclaimDelayMs,
                                httpStatusCode = diagError?.httpStatusCode,
                                decodeCapabilityExceeded = decodeCapabilityExceeded,
                                decoderSideFailure =
                                    if (decodeCapabilityExceeded) {
                                        // Forced to false when capability is exceeded, so
                                        // decodeCapabilityExceeded and decoderSideFailure are
                                        // never both true.
                                        false
                                    } else {
                                        isDecoderSideFailure(diagError?.message)
                                    },
                                startupTimeoutBeforeFirstFrame = hitStartupTimeout,
                            ),
                        )
                    }
                }
            }
        }
}
