/*
 * Passes a ready ad request to handOffLoadedToGate, with its delay, its correlation id and a
 * callback that sets the delayed-ready flag.
 */
package com.yy.myuko.shared.presentation.ad

import androidx.compose.runtime.MutableState
import com.yy.myuko.shared.domain.ad.AdRequest

internal object DelayedReadyGate {
    suspend inline fun run(
        loadedDelayMs: Long,
        event: AdRequest,
        readyToShow: MutableState<Boolean>,
        delayedReady: MutableState<Boolean>,
    ) {
        // Skips when the ad is not yet ready or is already marked, so an already-marked request is
        // not handed off again.
        if (!readyToShow.value || delayedReady.value) return
        handOffLoadedToGate(loadedDelayMs, event.correlationId) { markDelayedReady(delayedReady) }
    }

    internal fun markDelayedReady(delayedReady: MutableState<Boolean>) {
        delayedReady.value = true
    }
}
