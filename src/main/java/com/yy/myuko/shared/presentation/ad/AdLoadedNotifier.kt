/*
 * Fires the ad-loaded notification at most once per shared flag, and only after the gate reports
 * ready.
 */
package com.yy.myuko.shared.presentation.ad

import androidx.compose.runtime.MutableState
import com.yy.myuko.shared.domain.ad.AdSlotTrace

internal object AdLoadedNotifier {
    fun notifyIfLoaded(
        gateReady: Boolean,
        slotTrace: AdSlotTrace?,
        onAdLoaded: () -> Unit,
        loadedNotified: MutableState<Boolean>,
    ) {
        if (!gateReady || loadedNotified.value) return
        // The flag is set before the trace and callback, so a re-entrant call returns early.
        loadedNotified.value = true
        slotTrace?.onLoaded(null)
        onAdLoaded()
    }
}
