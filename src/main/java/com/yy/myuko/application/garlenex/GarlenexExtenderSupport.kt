package com.yy.myuko.application.garlenex

import androidx.lifecycle.LifecycleOwner
import com.yy.myuko.shared.domain.download.DownloadNetworkMonitor
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow

/** The monitor's online flag, in the call form that the revive extender uses. */
internal fun DownloadNetworkMonitor.isOnline(): StateFlow<Boolean> = isOnline

/** Started-or-later state of this owner (see the application/common foregroundFlow). */
internal fun LifecycleOwner.foregroundFlow(): Flow<Boolean> =
    com.yy.myuko.application.common.foregroundFlow(this)
