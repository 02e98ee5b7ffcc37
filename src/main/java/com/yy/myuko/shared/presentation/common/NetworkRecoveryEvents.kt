package com.yy.myuko.shared.presentation.common

import com.yy.myuko.shared.domain.download.DownloadNetworkMonitor
import kotlinx.coroutines.FlowPreview
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.flow

/**
 * One event each time the network comes back: the monitor's online flag, settled for
 * [debounceMs] (a shorter flap gives nothing), going from offline to online. The state found at
 * subscription is no event.
 */
@OptIn(FlowPreview::class)
fun recoveryEvents(monitor: DownloadNetworkMonitor, debounceMs: Long): Flow<Unit> = flow {
    var wasOnline: Boolean? = null
    monitor.isOnline.debounce(debounceMs).collect { online ->
        val previous = wasOnline
        wasOnline = online
        if (online && previous == false) emit(Unit)
    }
}
