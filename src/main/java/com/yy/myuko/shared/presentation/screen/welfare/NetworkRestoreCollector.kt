package com.yy.myuko.shared.presentation.screen.welfare

import com.yy.myuko.shared.domain.download.DownloadNetworkMonitor

import kotlin.jvm.internal.Ref

import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.FlowCollector

/**
 * On an offline-to-online transition, waits briefly and triggers the reconnect refresh
 * if the network is still online.
 */
internal class NetworkRestoreCollector(
    private val wasOnline: Ref.BooleanRef,
    private val monitor: DownloadNetworkMonitor,
    private val viewModel: WelfareViewModel,
) : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        if (value && !wasOnline.element) {
            // Waits 800 ms, then rechecks the monitor, so a connection that drops again during the
            // wait triggers no refresh.
            delay(800)
            if (monitor.isOnline.value) {
                viewModel.reconnectRefresh.onNetworkRestored()
            }
        }
        wasOnline.element = value
    }
}
