package com.yy.myuko.feature.videoplayer.player

import androidx.media3.datasource.DataSource
import androidx.media3.datasource.TransferListener

/** A [TransferListener] that also hears of a transfer that failed before it ended. */
internal interface FailureAwareTransferListener : TransferListener {
    fun onTransferFailed(source: DataSource)
}
