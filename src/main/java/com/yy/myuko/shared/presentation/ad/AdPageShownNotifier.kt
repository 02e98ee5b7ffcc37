/*
 * Notifies that the ad page is shown, once a committed show is confirmed to be on top.
 */
package com.yy.myuko.shared.presentation.ad

import androidx.compose.runtime.MutableState
import com.yy.myuko.shared.domain.ad.AdSlotTrace

internal object AdPageShownNotifier {
    suspend fun run(
        showCommitted: MutableState<Boolean>,
        adForegroundState: () -> AdForegroundState,
        slotTrace: AdSlotTrace?,
        onAdPageShown: () -> Unit,
    ) {
        if (!showCommitted.value) return
        // Returns quietly when awaitAdPageOnTop yields false, and then neither the trace nor the
        // callback fires.
        if (!awaitAdPageOnTop(adForegroundState)) return
        slotTrace?.onAdPageOnTop()
        onAdPageShown()
    }
}
