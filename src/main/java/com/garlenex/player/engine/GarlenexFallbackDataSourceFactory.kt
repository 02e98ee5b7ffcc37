/*
 * Builds a fallback data source around each source from the wrapped factory, handing every one the
 * same backup hosts, skip setting and skip counter.
 */
package com.garlenex.player.engine

import androidx.media3.datasource.DataSource
import java.util.concurrent.atomic.AtomicInteger

/**
 * 包装上游 DataSource.Factory 的 Garlenex fallback DataSource.Factory。
 */
class GarlenexFallbackDataSourceFactory(
    private val factory: DataSource.Factory,
    private val backupHosts: List<String>,
    private val skipBadSegments: Boolean = true,
) : DataSource.Factory {
    /**
     * One counter for all created sources, so bad segments are counted across sources and any
     * successful segment open resets it for all.
     */
    private val skips = AtomicInteger()

    override fun createDataSource(): DataSource =
        GarlenexFallbackDataSource(
            upstream = factory.createDataSource(),
            backupHosts = backupHosts,
            skips = skips,
            skipBadSegments = skipBadSegments,
        )
}
