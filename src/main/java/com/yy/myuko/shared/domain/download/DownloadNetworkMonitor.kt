/*
 * Publishes a Boolean online state as a StateFlow and declares close().
 */
package com.yy.myuko.shared.domain.download

import kotlinx.coroutines.flow.StateFlow

interface DownloadNetworkMonitor {
    val isOnline: StateFlow<Boolean>

    fun close()
}
