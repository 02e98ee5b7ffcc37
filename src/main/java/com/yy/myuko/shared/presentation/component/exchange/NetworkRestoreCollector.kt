/*
 * Reacts to online-state emissions and triggers the view model's pending recheck only on an
 * offline-to-online transition that is still online after the debounce delay.
 */
package com.yy.myuko.shared.presentation.component.exchange

import com.yy.myuko.shared.domain.download.DownloadNetworkMonitor
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.FlowCollector

internal class NetworkRestoreCollector(
    private val wasOnline: Ref.BooleanRef,
    private val viewModel: ExchangeViewModel,
    private val monitor: DownloadNetworkMonitor,
) : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        // Offline values and repeated online values only record the flag. For example, true after
        // true returns here with no delay.
        if (!value || wasOnline.element) {
            wasOnline.element = value
            return
        }
        // 网络刚恢复（离线 → 在线）：去抖后若仍在线则补查询
        delay(viewModel.timings.networkDebounceMs)
        if (monitor.isOnline.value) viewModel.pendingRecheck.onNetworkRestored()
        wasOnline.element = value
    }
}
