package com.garlenex.player.internal

import android.util.Log
import com.garlenex.player.PlayState
import com.garlenex.player.engine.EngineFallbackManager
import com.garlenex.player.engine.PlayEngine
import com.garlenex.player.monitor.PlaybackTracer
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.launch

/**
 * Monitors PREPARING and BUFFERING states for potential engine hangs.
 *
 * When a PREPARING or BUFFERING state persists longer than [timeoutMs],
 * the watchdog triggers an automatic fallback to the alternative engine.
 * If the state is still stuck after that, [onUnrecoverableTimeout] is called.
 */
class PlaybackWatchdog(
    private val stateFlow: StateFlow<PlayState>,
    private val fallbackManager: EngineFallbackManager,
    private val tracer: PlaybackTracer,
    private val timeoutMs: Long = 12_000L,
    private val recoveryTimeoutMs: Long = timeoutMs,
    // PREPARING window used when the manager runs without a fallback engine.
    // It can only extend the normal timeout, never shorten it.
    private val noFallbackPreparingTimeoutMs: Long? = null,
    // Longer BUFFERING window while the current engine is waiting for the network.
    private val offlineBufferingTimeoutMs: Long? = null,
    // Clock used for stall timing; injectable so tests can drive it.
    private val nowMs: () -> Long = { android.os.SystemClock.elapsedRealtime() },
    // Total stall time after which a seek-restart no longer extends the window.
    private val userSeekStallCapMs: Long = 30_000L,
) {
    private var watchdogJob: Job? = null
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)

    /**
     * Callback invoked when the state is hung and fallback also failed.
     * Called with the stuck state (PREPARING or BUFFERING).
     * Default: no-op.
     */
    private var onUnrecoverableTimeout: (PlayState) -> Unit = { }

    /** Engine read-progress sampled at the start of the current window, for timeout diagnostics. */
    private var progressAtStart: PlayEngine.ReadProgress? = null

    // User-seek count. A change restarts the stall timer, since a seek legitimately rebuffers.
    private val userSeeks = MutableStateFlow(0)

    // Start of the CURRENT stall window, or -1 when not watching PREPARING/BUFFERING.
    // Seek-restarts share this start, so the total patience they add is capped by
    // userSeekStallCapMs and a seek-stalled engine still times out.
    internal var stallSinceMs: Long = -1L

    fun start() {
        // Cancel any existing watchdog
        watchdogJob?.let {
            it.cancel()
            watchdogJob = null
        }

        // Captured at start so that seeks made before this call are not treated as a restart of
        // the first window.
        var handledSeeks = userSeeks.value
        watchdogJob = scope.launch {
            // collectLatest cancels the running timer whenever the state or the
            // seek count changes, so each PREPARING/BUFFERING entry gets a fresh window.
            combine(stateFlow, userSeeks) { s, n -> s to n }
                .collectLatest { (state, seeks) ->
                // A new user seek restarts the timer even if the state stayed BUFFERING.
                val seekRestart = seeks != handledSeeks
                handledSeeks = seeks
                if (state == PlayState.PREPARING || state == PlayState.BUFFERING) {
                    progressAtStart = fallbackManager.currentEngineReadProgress()
                    val tEnter = nowMs()
                    // A negative start means no stall window is open, so this entry opens one;
                    // later entries, such as seek-restarts, keep the earlier start.
                    val firstEntry = stallSinceMs < 0
                    if (firstEntry) stallSinceMs = tEnter
                    val base = timeoutFor(
                        state,
                        fallbackManager.isForcedWithoutFallback(),
                        timeoutMs,
                        noFallbackPreparingTimeoutMs,
                    )
                    // A seek-restart is granted only the remainder of the capped stall patience.
                    val timeout = if (seekRestart && !firstEntry) {
                        // Example: base 12000, cap 30000, stalled 25000 gives min(12000, 5000) =
                        // 5000 ms; stalled 31000 gives 0, which times out at once.
                        waitAfterUserSeek(base, tEnter - stallSinceMs, userSeekStallCapMs).also {
                            tracer.log(
                                "watchdog_restart_user_seek",
                                "state=${state.name} stalledMs=${tEnter - stallSinceMs} timeoutMs=$it",
                            )
                        }
                    } else {
                        base
                    }
                    // A zero budget skips the wait and goes straight to timeout handling.
                    if (timeout <= 0) {
                        // Re-opens the window from now, so a later seek is capped against stall
                        // time after this timeout.
                        stallSinceMs = nowMs()
                        onTimeoutDetected(state)
                    } else {
                    tracer.log("watchdog_start", "state=${state.name}${if (timeout != timeoutMs) " timeoutMs=$timeout" else ""}")
                    // Waits out the window; time without an output surface is not counted.
                    delayWhileSurfacePresent(timeout, state)
                    // If collectLatest cancelled this block (state or seek changed), we
                    // won't reach here -- the next value will start a fresh timer.
                    stallSinceMs = nowMs()   // re-open the stall window
                    onTimeoutDetected(state)
                    }
                } else {
                    // Healthy state: close the stall window so the next
                    // PREPARING/BUFFERING is a fresh first entry.
                    stallSinceMs = -1L
                }
            }
        }
    }

    /**
     * A user seek was issued. The resulting rebuffering restarts the watchdog's
     * timer (also when the player is already BUFFERING), bounded by [userSeekStallCapMs].
     */
    fun onUserSeek() {
        // Any change of the count restarts the timer. Quick repeated seeks may arrive as one
        // emission, which still counts as a single restart.
        userSeeks.value += 1
    }

    // Runs inside collectLatest. A state or seek change cancels it, even during the recovery wait,
    // and then onUnrecoverableTimeout is not called.
    private suspend fun onTimeoutDetected(state: PlayState) {
        val reason = when (state) {
            PlayState.PREPARING -> EngineFallbackManager.FallbackReason.FIRST_FRAME_TIMEOUT
            else -> EngineFallbackManager.FallbackReason.CONSECUTIVE_ERRORS
        }

        Log.e("PlaybackWatchdog", "Watchdog detected hang in state: ${state.name}")

        tracer.log("watchdog_timeout", "stuck_state=${state.name}")

        // Diagnostic: did the engine actually read data during the stall window?
        val endProgress = fallbackManager.currentEngineReadProgress()
        val diag = formatTimeoutDiag(progressAtStart, endProgress, nowMs())
        Log.w("PlaybackWatchdog", "watchdog_timeout_diag stuck_state=${state.name} $diag")
        tracer.log("watchdog_timeout_diag", "stuck_state=${state.name} $diag")

        // When no fallback is triggered there is no recovery wait, so a state that is still stuck
        // is reported as unrecoverable right away.
        if (fallbackManager.triggerFallback(reason)) {
            // Fallback was triggered: give it the bounded recovery window before
            // declaring the hang unrecoverable.
            delayWhileSurfacePresent(recoveryTimeoutMs, state)
        }
        // Re-reads the live state, so the reported state can differ from the one that timed out.
        val currentState = stateFlow.value
        if (currentState == PlayState.PREPARING || currentState == PlayState.BUFFERING) {
            onUnrecoverableTimeout(currentState)
        }
    }

    private suspend fun delayWhileSurfacePresent(
        timeoutMs: Long,
        stuckState: PlayState,
    ) {
        // The offline budget applies only to BUFFERING and only when it is longer
        // than the given window.
        val offlineTimeoutMs = if (
            stuckState == PlayState.BUFFERING &&
            offlineBufferingTimeoutMs != null &&
            offlineBufferingTimeoutMs > timeoutMs
        ) offlineBufferingTimeoutMs else null
        var waitedMs = 0L
        var waitingForSurface = false
        var waitingForOffline = false
        while (true) {
            // Checked on every tick, so the offline budget applies only while the engine reports
            // that it is waiting for the network.
            val offlineWait = offlineTimeoutMs != null &&
                fallbackManager.isCurrentEngineWaitingForNetwork()
            if (offlineWait != waitingForOffline) {
                if (offlineWait) {
                    tracer.log(
                        "watchdog_hold_offline",
                        "state=${stuckState.name} timeoutMs=$offlineTimeoutMs",
                    )
                } else {
                    // Judge the normal window from the network's return.
                    tracer.log("watchdog_rearmed_online", "state=${stuckState.name}")
                    progressAtStart = fallbackManager.currentEngineReadProgress()
                    // Entering the offline hold keeps the time already waited. Leaving it grants
                    // the full normal window again.
                    waitedMs = 0L
                }
                waitingForOffline = offlineWait
            }
            // The non-null assertion holds because offlineWait is true only when offlineTimeoutMs
            // is non-null.
            val currentTimeoutMs = if (offlineWait) offlineTimeoutMs!! else timeoutMs
            if (waitedMs >= currentTimeoutMs) return
            // Ticks are at most 500 ms, and the last one is trimmed. Example: 1200 ms waits 500,
            // 500, then 200.
            val wakeMs = minOf(500L, currentTimeoutMs - waitedMs)
            delay(wakeMs)
            // Checked after sleeping, so a tick without a surface is thrown away rather than
            // counted.
            val outputSurfaceMissing = fallbackManager.isOutputSurfaceMissing()
            if (
                outputSurfaceMissing &&
                !fallbackManager.isSurfaceWaitCapReached()
            ) {
                if (!waitingForSurface) {
                    tracer.log("watchdog_hold_no_surface", "state=${stuckState.name}")
                    waitingForSurface = true
                }
                // Time without an output surface does not count toward the window.
                progressAtStart = fallbackManager.currentEngineReadProgress()
                waitedMs = 0L
            } else if (waitingForSurface && outputSurfaceMissing) {
                tracer.log("watchdog_wait_surface_cap_reached", "state=${stuckState.name}")
                // Without a fallback engine the cap ends the wait as a timeout.
                if (!fallbackManager.hasFallenBack()) return
                progressAtStart = fallbackManager.currentEngineReadProgress()
                waitedMs = 0L
                waitingForSurface = false
            } else {
                if (waitingForSurface) {
                    tracer.log("watchdog_rearmed_surface", "state=${stuckState.name}")
                    waitingForSurface = false
                }
                // Adds the planned tick length, not the measured elapsed time.
                waitedMs += wakeMs
            }
        }
    }

    fun stop() {
        watchdogJob?.let {
            it.cancel()
            watchdogJob = null
        }
        stallSinceMs = -1L
    }

    fun release() {
        stop()
        // After this, start() launches into a cancelled scope, so the watchdog never runs again.
        scope.cancel()
    }

    /**
     * Set a callback that is invoked when PREPARING or BUFFERING hangs and fallback also fails.
     * The callback receives the stuck state.
     */
    fun setOnUnrecoverableTimeout(callback: (PlayState) -> Unit) {
        onUnrecoverableTimeout = callback
    }

    companion object {
        /**
         * Maps a stalled state to the watchdog window. The no-fallback preparing
         * budget can only grant MORE time than the normal timeout — never less.
         * Null keeps the base timeout.
         */
        internal fun timeoutFor(
            state: PlayState,
            forcedWithoutFallback: Boolean,
            baseTimeoutMs: Long,
            preparingTimeoutMs: Long?,
        ): Long =
            if (state == PlayState.PREPARING && forcedWithoutFallback && preparingTimeoutMs != null) {
                // Example: base 12000 with preparing 8000 stays 12000; with preparing 20000 it
                // becomes 20000.
                maxOf(baseTimeoutMs, preparingTimeoutMs)
            } else {
                baseTimeoutMs
            }

        /**
         * Wait after a user seek: min(window, cap - total stall so far), floored at 0.
         * Once the total stall reaches [capMs] the wait is 0, so a seek-stall times out.
         */
        internal fun waitAfterUserSeek(windowMs: Long, stalledMs: Long, capMs: Long): Long =
            minOf(windowMs, (capMs - stalledMs).coerceAtLeast(0L))

        /**
         * Human-readable summary of read-side progress across a stall window:
         * packets and bytes read during the stall ("?" when the two samples are
         * missing or not comparable) and how long before [nowMs] the last packet
         * arrived ("never" if none, "?" without an end sample).
         */
        internal fun formatTimeoutDiag(
            start: com.garlenex.player.engine.PlayEngine.ReadProgress?,
            end: com.garlenex.player.engine.PlayEngine.ReadProgress?,
            nowMs: Long,
        ): String {
            // Counters from different engines, or counters that went down, cannot be subtracted
            // meaningfully, so both deltas show "?".
            val comparable = start != null && end != null &&
                start.engineId == end.engineId &&
                end.packets >= start.packets && end.bytes >= start.bytes
            // The non-null assertions hold because comparable is true only when both samples are
            // non-null.
            val deltaPkts = if (comparable) (end!!.packets - start!!.packets).toString() else "?"
            val deltaBytes = if (comparable) (end!!.bytes - start!!.bytes).toString() else "?"
            val ago = if (end != null) {
                // Example: now 10000 and last packet at 7500 gives "2500".
                if (end.lastPacketAtMs < 0) "never" else (nowMs - end.lastPacketAtMs).toString()
            } else {
                "?"
            }
            return "readPktsDuring=$deltaPkts readBytesDuring=$deltaBytes lastPktAgoMs=$ago"
        }
    }
}
