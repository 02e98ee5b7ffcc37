package com.yy.myuko.feature.videoplayer.player

import androidx.annotation.OptIn
import androidx.media3.common.util.UnstableApi
import androidx.media3.datasource.DataSource
import androidx.media3.datasource.DataSpec
import androidx.media3.datasource.TransferListener
import java.io.IOException
import java.util.concurrent.atomic.AtomicReference

/**
 * Hands every source of [upstreamFactory] to the network diagnostics' [listener], and tells it when
 * an open fails, which a plain [TransferListener] never hears of (no transfer starts or ends).
 */
@OptIn(UnstableApi::class)
internal class OpenFailureReportingDataSourceFactory(
    private val upstreamFactory: DataSource.Factory,
    private val listener: FailureAwareTransferListener,
) : DataSource.Factory {

    override fun createDataSource(): DataSource {
        val upstream = upstreamFactory.createDataSource()
        // The listener keys its requests by the source that reports to it, which may be a source
        // inside a wrapper, so the failure is reported under that same source.
        val reporting = AtomicReference<DataSource?>()
        upstream.addTransferListener(
            object : TransferListener by listener {
                override fun onTransferInitializing(source: DataSource, dataSpec: DataSpec, isNetwork: Boolean) {
                    reporting.set(source)
                    listener.onTransferInitializing(source, dataSpec, isNetwork)
                }
            },
        )
        return createReportingDataSource(reporting, upstream)
    }

    private fun createReportingDataSource(reporting: AtomicReference<DataSource?>, upstream: DataSource): DataSource =
        object : DataSource by upstream {
            override fun open(dataSpec: DataSpec): Long =
                try {
                    upstream.open(dataSpec)
                } catch (e: IOException) {
                    listener.onTransferFailed(reporting.get() ?: upstream)
                    throw e
                }
        }
}
