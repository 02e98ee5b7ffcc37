/*
 * Bridges Garlenex engine callbacks into MyukoGarlenexMediampPlayer. Each callback updates the
 * owner's observable values and its fallback helpers: fallbackGuard, fallbackPinTracker,
 * fallbackReportTracker and firstFrameStallWatch. EngineFallbackGuard sits on both error paths.
 * onStateChanged and onError ask it whether to swallow, hold or publish an error. onEngineSwitched
 * tells it about every switch and later, through a generation-checked posted task, that stale
 * events have drained. Whenever the stall watch or report tracker changes, the matching owner
 * timer is re-synced right afterwards.
 */
package com.yy.myuko.feature.videoplayer.player

import co.touchlab.kermit.Severity

import com.yy.myuko.feature.videoplayer.data.PlaybackEngineSwitch
import com.yy.myuko.feature.videoplayer.player.MyukoGarlenexMediampPlayer.Companion.logger
import com.yy.myuko.feature.videoplayer.player.MyukoGarlenexMediampPlayer.Companion.sessionFallbackPin
import com.yy.myuko.feature.videoplayer.prefetch.PrefetchEngineHint
import com.garlenex.player.PlayState
import com.garlenex.player.GarlenexError
import com.garlenex.player.GarlenexPlayerListener
import com.garlenex.player.engine.EngineType

import org.tallator.mediamp.PlaybackState

/**
 * Translates Garlenex engine callbacks into updates on the owner; this listener keeps no state of
 * its own and all mutable state lives in the owner.
 */
internal class GarlenexListener(private val owner: MyukoGarlenexMediampPlayer) : GarlenexPlayerListener {

    /**
     * Decode-lag and speed-clamp events are forwarded as-is, without checking the engine state or
     * the fallback guard.
     */
    override fun onDecodeLagging(decodedFps: Int, minFps: Float) {
        owner.publishDecodeLagging(decodedFps, minFps)
    }

    override fun onSpeedClamped(requested: Float, effective: Float, reason: String) {
        owner.publishSpeedClamped(requested, effective, reason)
    }

    override fun onProgress(currentMs: Long, durationMs: Long) {
        // Publish playback position for the UI progress bar.
        owner.currentPositionMillis.value = owner.reportedPositionMs(currentMs)
        // Media properties are only rewritten when the duration is known and has changed. A
        // durationMs of 0 or a repeat of the stored value skips the update, so normal progress
        // ticks do not republish properties.
        if (durationMs > 0 && owner.mediaProperties.value?.durationMillis != durationMs) {
            owner.updateMediaProperties(durationMs)
        }
    }

    override fun onFirstFrameRendered(elapsedMs: Long) {
        logger.i {
            "GarlenexPlayer event=first_frame player=${owner.hashCode()} elapsedMs=$elapsedMs engine=${owner.garlenexPlayer.activeEngine}"
        }
        // First frame ready - notify the UI that the player can display video.
        owner.firstFrameRenderedState.value = true
        // Each stall or report tracker update below is followed by its timer sync, so the owner's
        // timers follow the tracker's new state.
        owner.playFrameCounts.onFirstFrame()
        owner.lastRenderedEngine = owner.garlenexPlayer.activeEngine
        owner.firstFrameStallWatch.onFirstFrame()
        owner.syncFirstFrameStallTimer()
        // The seamless switch target has been reached once a frame is rendered.
        owner.seamlessSwitchTargetMs = -1L
        // Passing true marks readiness by a rendered frame; onStateChanged passes false for
        // PREPARED or PLAYING.
        owner.onEngineReadyAfterSwitch(true)
        owner.fallbackReportTracker.onFirstFrame()
        owner.syncFallbackReportTimer()
        val foregroundMount = owner.hasActiveForegroundMount()
        // The same foreground-mount flag serves as both foremostVisible and activePage. The return
        // value is the number of pin votes cleared, and it is only logged when positive.
        val clearedVotes = owner.fallbackPinTracker.onFirstFrameRendered(
            currentEngineIsMao = owner.garlenexPlayer.activeEngine == EngineType.MAO,
            hasAttachedViews = owner.attachedVideoViewCount > 0,
            foremostVisible = foregroundMount,
            activePage = foregroundMount,
        )
        if (clearedVotes > 0) {
            logger.i { "GarlenexPlayer fallback pin votes cleared after MAO first frame: cleared=$clearedVotes" }
        }
    }

    override fun onStateChanged(state: PlayState) {
        // Only PLAYING and BUFFERING count as active. engineLoading below also counts PREPARING.
        owner.engineActive = state == PlayState.PLAYING || state == PlayState.BUFFERING
        // The first concrete engine is captured once per attempt. While the engine is still AUTO
        // the value stays null, so a later PREPARING or PREPARED event can fill it.
        if (owner.attemptFirstEngine == null && (state == PlayState.PREPARING || state == PlayState.PREPARED)) {
            owner.attemptFirstEngine = owner.garlenexPlayer.activeEngine.takeIf { it != EngineType.AUTO }
        }
        owner.engineLoading = owner.engineActive || state == PlayState.PREPARING
        logger.d {
            "GarlenexState event=state_changed player=${owner.hashCode()} " +
                "garlenexState=$state mediampState=${owner.playbackState.value} engine=${owner.garlenexPlayer.activeEngine}"
        }
        // The report tracker sees every state, including ERROR states that the guard swallows or
        // holds below.
        owner.fallbackReportTracker.onState(state.name)

        // ERROR states may be stale events from the previous engine after a switch;
        // the fallback guard decides whether to drop, hold or publish them.
        if (state == PlayState.ERROR) {
            // Swallow and Hold return early. That skips the buffering update, the playbackState
            // mapping and the stall-watch update, so a held or stale error never reaches the UI
            // state.
            when (owner.fallbackGuard.onErrorState(owner.canEngineFallBack())) {
                EngineFallbackGuard.ErrorAction.Swallow -> {
                    logger.i { "GarlenexState stale ERROR after engine switch ignored" }
                    return
                }

                EngineFallbackGuard.ErrorAction.Hold -> {
                    owner.startErrorHold()
                    return
                }

                EngineFallbackGuard.ErrorAction.Publish -> Unit
            }
        }

        owner.updateBufferingState(state)

        // Duration is read from the player at PREPARED, and the stored speed is applied here
        // because earlier states are not assumed to accept it.
        if (state == PlayState.PREPARED) {
            owner.updateMediaProperties(owner.garlenexPlayer.duration)
            // Apply the user-selected speed once the source is prepared.
            owner.garlenexPlayer.setSpeed(owner.playbackSpeed.value)
        }

        if (state != PlayState.ERROR) {
            // Report healthy progress to the stale-error guard.
            owner.fallbackGuard.onNonErrorState(state == PlayState.PLAYING)
            // Pin and prefetch bookkeeping is skipped while the guard is still draining stale
            // events, so a leftover PLAYING from the previous engine does not count. The hint is
            // true only for MEDIA3.
            if (state == PlayState.PLAYING && !owner.fallbackGuard.isDrainingStaleEvents()) {
                owner.fallbackPinTracker.onPlaying()
                PrefetchEngineHint.noteActiveEngine(owner.garlenexPlayer.activeEngine == EngineType.MEDIA3)
            }
            if (!owner.fallbackGuard.isHolding()) {
                // Keep a pending error hold while the guard still holds it.
                owner.cancelErrorHold()
            }
            if (state == PlayState.PREPARED || state == PlayState.PLAYING) {
                owner.onEngineReadyAfterSwitch(false)
            }
        }

        // This runs before playbackState is remapped below, so pausedByBufferingAfter sees the
        // previous mediamp state.
        owner.pausedByBufferingState.value = pausedByBufferingAfter(
            state,
            owner.playbackState.value,
            owner.pausedByBufferingState.value,
        )

        // A null mapping leaves playbackState unchanged for this Garlenex state.
        state.toMediampPlaybackStateOrNull(owner.playbackState.value)?.let {
            owner.playbackState.value = it
        }
        // The stall watch is updated after playbackState, using the Garlenex state directly for
        // the playing flag.
        owner.firstFrameStallWatch.onState(
            playing = state == PlayState.PLAYING,
            engineCanFallBack = owner.canEngineFallBack(),
            timeoutMs = owner.firstFrameStallTimeoutMs(),
        )
        owner.syncFirstFrameStallTimer()
    }

    override fun onEngineSwitched(from: EngineType, to: EngineType, reason: String) {
        // The position is captured before any updates, for the report tracker and the guard.
        val positionBeforeSwitch = owner.currentPositionMillis.value
        // When from equals to, only the switch record, the counter and the first-frame reset are
        // skipped. The report tracker, guard, drain and pin tracker still run.
        val changed = from != to
        if (changed) {
            owner.lastEngineSwitch = PlaybackEngineSwitch(
                from = from.name.lowercase(),
                to = to.name.lowercase(),
                reason = reason,
            )
            owner.engineSwitchCount++
            owner.firstFrameRenderedState.value = false
            owner.firstFrameStallWatch.onEngineSwitched()
            // No Garlenex state event comes with a switch, so the stall watch is re-armed from the
            // current mediamp playback state.
            owner.firstFrameStallWatch.onState(
                playing = owner.playbackState.value == PlaybackState.PLAYING,
                engineCanFallBack = owner.canEngineFallBack(),
                timeoutMs = owner.firstFrameStallTimeoutMs(),
            )
            owner.syncFirstFrameStallTimer()
        }
        // This flag needs both attached views and a foreground mount. viewAttached further down
        // counts views only.
        val hasAttachedViews = owner.attachedVideoViewCount > 0 && owner.hasActiveForegroundMount()
        // takeExpiryForFallback is only reached when the engine changed and views are attached,
        // because && short-circuits. pinnedForMs is null unless the engine is pinned.
        owner.fallbackReportTracker.onEngineSwitched(
            from = from.name.lowercase(),
            to = to.name.lowercase(),
            reason = reason,
            positionBeforeSwitch = positionBeforeSwitch,
            enginePinnedByFallback = owner.enginePinnedByFallback,
            viewAttached = hasAttachedViews,
            pinnedForMs = if (owner.enginePinnedByFallback) sessionFallbackPin.pinnedForMs() else null,
            fallbackExpiredOnLeave = changed && hasAttachedViews && sessionFallbackPin.takeExpiryForFallback() != null,
        )
        owner.syncFallbackReportTimer()
        val heldError = owner.fallbackGuard.onEngineSwitched(positionBeforeSwitch, changed)
        // The guard has already returned any held error, so the pending hold timer is cancelled
        // afterwards.
        owner.cancelErrorHold()

        // Each engine switch bumps the drain generation; the stale-event drain is
        // cleared only if no newer switch has superseded this generation by the time
        // the posted task runs.
        owner.staleDrainGeneration++
        val myGeneration = owner.staleDrainGeneration
        owner.staleDrainHandler.post {
            // For example, two switches before the task runs leave the generation at 2. The first
            // task sees 1 and does nothing; only the second calls onStaleEventsDrained.
            if (myGeneration == owner.staleDrainGeneration) {
                owner.fallbackGuard.onStaleEventsDrained()
            }
        }

        val viewAttached = owner.attachedVideoViewCount > 0
        val foregroundMount = owner.hasActiveForegroundMount()
        // The pin verdict is kept only for the log line below.
        val logPinVerdict = owner.fallbackPinTracker.onEngineSwitched(
            fromMao = from == EngineType.MAO,
            changed = changed,
            to = to,
            reason = reason,
            hasAttachedViews = viewAttached,
            foremostVisible = foregroundMount,
            activePage = foregroundMount,
        )
        // The severity check skips building the message, including the scans over surfaceMounts,
        // when Info is filtered out.
        if (logger.config.minSeverity <= Severity.Info) {
            logger.i {
                "GarlenexPlayer engine switched from=$from to=$to reason=$reason heldError=$heldError " +
                    "positionBeforeSwitch=${positionBeforeSwitch}ms viewAttached=$viewAttached " +
                    "activePage=${owner.surfaceMounts.values.any { it.activePage }} " +
                    "appForeground=${owner.surfaceMounts.values.any { it.appForeground }} " +
                    "pinVerdict=$logPinVerdict"
            }
        }
    }

    override fun onError(error: GarlenexError) {
        // Every error is recorded for the report before it is classified, including errors that
        // end up swallowed.
        owner.fallbackReportTracker.onEngineError(error.code, error.message)
        // "terminal" here means a PlaybackFailed that is NOT an already-exhausted
        // "Engine fallback failed".
        val isTerminal = error is GarlenexError.PlaybackFailed &&
            !error.message.contains("Engine fallback failed")
        val fallbackEligible = owner.canEngineFallBack()
        // The guard chooses the action from terminality and fallback eligibility, both evaluated
        // once and reused below.
        val action = owner.fallbackGuard.onErrorCallback(isTerminal, fallbackEligible)
        // The pin tracker only learns of terminal errors that the guard did not swallow, so held
        // errors are counted too.
        if (isTerminal && action != EngineFallbackGuard.ErrorAction.Swallow) {
            owner.fallbackPinTracker.onEngineError(error.message)
        }
        when (action) {
            EngineFallbackGuard.ErrorAction.Swallow -> {
                if (logger.config.minSeverity <= Severity.Info) {
                    logger.i {
                        "GarlenexPlayer stale error after engine switch ignored: " +
                            "code=${error.code} message=${error.message} engine=${owner.garlenexPlayer.activeEngine}"
                    }
                }
                return
            }

            EngineFallbackGuard.ErrorAction.Hold -> {
                owner.holdErrorForFallback(error)
                return
            }

            // A published error replaces any error still held from before.
            EngineFallbackGuard.ErrorAction.Publish -> owner.cancelErrorHold()
        }

        // Close the gateway unless a terminal error can still fall back to another engine.
        if (!isTerminal || !fallbackEligible) {
            // The gateway stays open only for a terminal error that can still fall back. The error
            // is published either way; for example, a terminal PlaybackFailed with fallback
            // eligible is published while the gateway stays open.
            owner.closePlaybackGateway()
        }
        owner.publishError(error)
    }

}
