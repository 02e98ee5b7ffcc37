/*
 * Handles each ad event from the facade flow for one reward session. It records a trace, updates
 * the reward watch and a set of MutableState flags, tracks the event, fires one-shot callbacks and
 * finally passes the event to onSdkEvent. The flags are MutableState, so other holders of the same
 * state, such as a watchdog, see changes as soon as they are written. After a terminal event sets
 * its flag, every later event in the session is ignored.
 */
package com.yy.myuko.shared.presentation.ad

import androidx.compose.runtime.MutableState
import com.yy.myuko.feature.ad.facade.AdEvent
import kotlinx.coroutines.flow.FlowCollector

/**
 * Observes facade reward events, updates the session flags and the reward watch, and forwards each event
 * to the caller listener.
 */
internal class RewardSessionEventCollector(
    private val tracker: AdEventTracker,
    private val recordTraceEvent: (AdEvent) -> Unit,
    private val rewardWatch: RewardWatchHandle?,
    private val terminalEventObservedState: MutableState<Boolean>,
    private val adContainerShownNotifiedState: MutableState<Boolean>,
    private val adShownNotifiedState: MutableState<Boolean>,
    private val playEndedObservedState: MutableState<Boolean>,
    private val rewardEarnedObservedState: MutableState<Boolean>,
    private val clickedObservedState: MutableState<Boolean>,
    private val correlationId: String,
    private val placementId: String,
    private val onSdkEvent: (AdEvent) -> Unit,
    private val onTerminal: () -> Unit,
    private val onAdContainerShown: () -> Unit,
    private val onLoaded: () -> Unit,
    private val onAdShown: () -> Unit,
) : FlowCollector<AdEvent> {
    override suspend fun emit(value: AdEvent) {
        // Once a terminal event is flagged, later events are dropped before tracing, tracking and
        // forwarding.
        if (terminalEventObservedState.value) return
        recordTraceEvent(value)
        rewardWatch?.let { watch -> recordRewardWatchSource(watch, value) }
        if (value is AdEvent.Closed || value is AdEvent.LoadFailed || value is AdEvent.ShowFailed) {
            // The terminal event itself is still processed: after onTerminal it continues through
            // tracking, the per-type branch and onSdkEvent.
            terminalEventObservedState.value = true
            onTerminal()
        }
        tracker.trackSdkEvent(value)
        // The notified flag makes onAdContainerShown fire at most once, even if several events
        // qualify.
        if (isAdContainerShown(value) && !adContainerShownNotifiedState.value) {
            adContainerShownNotifiedState.value = true
            onAdContainerShown()
        }
        when (value) {
            is AdEvent.Loaded -> {
                onLoaded()
                adFacadeBridgeLogger.d {
                    "ad loaded, correlationId=$correlationId, placementId=${value.placementId}"
                }
            }

            is AdEvent.PlayStarted -> {
                // This is the same once-only guard. If isAdPlaybackStarted rejects a PlayStarted,
                // the flag stays unset, so a later PlayStarted can still trigger onAdShown.
                if (isAdPlaybackStarted(value) && !adShownNotifiedState.value) {
                    adShownNotifiedState.value = true
                    adFacadeBridgeLogger.d {
                        "ad playback started, correlationId=$correlationId, event=${value.debugName()}"
                    }
                    onAdShown()
                }
            }

            is AdEvent.PlayEnded -> {
                // Any watchdog holding this state can only start its post-play wait after this
                // becomes true.
                playEndedObservedState.value = true
                rewardWatch?.videoEnded = true
            }

            is AdEvent.RewardEarned -> {
                // A RewardEarned with isRewarded false sets no flag, but it is still tracked and
                // forwarded.
                if (value.reward.isRewarded) {
                    rewardEarnedObservedState.value = true
                    rewardWatch?.rewardEarned = true
                }
            }

            is AdEvent.Clicked -> {
                clickedObservedState.value = true
            }

            else -> Unit
        }
        adFacadeBridgeLogger.d { "facade reward event, correlationId=$correlationId, placementId=$placementId, event=${value.debugName()}" }
        // Forwarding happens last, so the listener runs after every flag for this event is
        // updated.
        onSdkEvent(value)
    }
}
