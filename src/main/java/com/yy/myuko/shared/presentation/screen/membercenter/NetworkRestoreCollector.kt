/*
 * Watches online-state emissions and triggers a reconnect refresh when the network comes back and
 * stays up through a debounce delay.
 */
package com.yy.myuko.shared.presentation.screen.membercenter

import com.yy.myuko.shared.domain.download.DownloadNetworkMonitor
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.FlowCollector

/** Debounced restore check for network monitor emissions. */
internal class NetworkRestoreCollector(
    private val model: MemberCenterViewModel,
    private val wasOnline: Ref.BooleanRef,
    private val monitor: DownloadNetworkMonitor,
) : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        // Offline values and repeated online values only record the state.
        if (!value || wasOnline.element) {
            wasOnline.element = value
            return
        }
        delay(model.networkDebounceMs)
        // Rechecked after the delay so that a brief reconnect is ignored.
        if (monitor.isOnline.value) model.reconnectRefresh.onNetworkRestored()
        wasOnline.element = value
    }
}
