/*
 * Reports a stuck ad after playback has ended: it waits out postPlayEndCloseTimeoutMs and then
 * calls handleWatchdogFired with "post_play_end". run does nothing unless play end has already
 * been observed, so it must be called after that flag is set. The waiting itself is delegated to
 * awaitPostPlayEndTimeout. It receives lambdas that read the shared MutableState flags and the
 * foreground state freshly on each call, together with logging hooks, a click-out cap and the fire
 * action. The companion helpers hold no state; they only read the passed-in states or call the
 * callback.
 */
package com.yy.myuko.shared.presentation.ad

import androidx.compose.runtime.MutableState

/**
 * Post-play-end watchdog: once play end has been observed, waits out the close timeout (paused while the user
 * is clicked out, optionally capped) and then reports a post_play_end watchdog fire.
 */
internal class RewardSessionPostPlayWatchdog(
    private val postPlayEndCloseTimeoutMs: Long,
    private val placementId: String,
    private val correlationId: String,
    private val adForegroundTracked: () -> Boolean,
    private val playEndedObservedState: MutableState<Boolean>,
    private val clickedObservedState: MutableState<Boolean>,
    private val terminalEventObservedState: MutableState<Boolean>,
    private val adForegroundState: () -> AdForegroundState,
    private val handleWatchdogFired: (String) -> Unit,
) {
    suspend fun run() {
        // Play end is checked only once, at entry. If it is false, run returns at once and does
        // not check again later.
        if (!isPlayEndedObserved(playEndedObservedState)) return
        awaitPostPlayEndTimeout(
            postPlayEndCloseTimeoutMs,
            {
                // The flag is re-read on every call, so a terminal event that arrives during the
                // wait is seen.
                isTerminalEventObserved(terminalEventObservedState)
            },
            { isPostPlayEndPausedByClickOut(adForegroundState, clickedObservedState) },
            {
                // This hook only logs, including a current foreground snapshot; it changes no
                // state.
                adFacadeBridgeLogger.i {
                    "ad_stuck_watchdog skip=clicked_out (kind=post_play_end, " +
                        "foreground=${adForegroundState()}), correlationId=$correlationId, placementId=$placementId"
                }
            },
            {
                adFacadeBridgeLogger.i {
                    "ad_stuck_watchdog resume=foreground (kind=post_play_end, " +
                        "restartMs=$postPlayEndCloseTimeoutMs), correlationId=$correlationId, placementId=$placementId"
                }
            },
            postPlayEndClickOutCapMs(adForegroundTracked()),
            { capMs ->
                logClickOutCapResume(capMs, correlationId, placementId)
            },
        ) {
            // The fire action always passes the fixed kind string used by this watchdog.
            notifyWatchdogFiredPostPlayEnd(handleWatchdogFired)
        }
    }

    private companion object {
        fun logClickOutCapResume(
            capMs: Long,
            correlationId: String,
            placementId: String,
        ) {
            adFacadeBridgeLogger.i {
                "ad_stuck_watchdog resume=click_out_cap (kind=post_play_end, capMs=$capMs), " +
                    "correlationId=$correlationId, placementId=$placementId"
            }
        }

        fun isPlayEndedObserved(state: MutableState<Boolean>): Boolean = state.value
        fun isTerminalEventObserved(state: MutableState<Boolean>): Boolean = state.value
        fun isClickedObserved(state: MutableState<Boolean>): Boolean = state.value

        /**
         * Combines the current clicked flag with a fresh foreground snapshot.
         * isPostPlayEndPausedForClickOut decides whether the wait is paused.
         */
        fun isPostPlayEndPausedByClickOut(
            adForegroundState: () -> AdForegroundState,
            clickedObservedState: MutableState<Boolean>,
        ): Boolean = isPostPlayEndPausedForClickOut(isClickedObserved(clickedObservedState), adForegroundState())

        fun notifyWatchdogFired(
            kind: String,
            handleWatchdogFired: (String) -> Unit,
        ) {
            handleWatchdogFired(kind)
        }

        /**
         * "post_play_end" is the kind that handleWatchdogFired receives; it matches the kind= text
         * in this class's log lines.
         */
        fun notifyWatchdogFiredPostPlayEnd(handleWatchdogFired: (String) -> Unit) {
            notifyWatchdogFired("post_play_end", handleWatchdogFired)
        }
    }
}
