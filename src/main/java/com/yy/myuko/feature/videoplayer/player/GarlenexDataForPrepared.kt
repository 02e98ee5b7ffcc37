/*
 * Builds the data-source chains for a URI source and starts playback through the takeover gate.
 * The media chain goes from the header-carrying HTTP factory through the failure-reporting wrapper
 * and DefaultDataSource, then the cache if one is given, then the HLS key wrapper. Keys use a
 * second, uncached chain. Each chain has its own cancel lambda that goes to playOption.
 */
package com.yy.myuko.feature.videoplayer.player

import androidx.media3.datasource.DefaultDataSource
import com.yy.myuko.feature.videoplayer.data.PlaybackNetworkOperation
import com.yy.myuko.feature.videoplayer.prefetch.AndroidVideoCaches
import com.yy.myuko.feature.videoplayer.prefetch.createPlaybackCacheDataSourceFactory
import org.tallator.mediamp.source.MediaData
import org.tallator.mediamp.source.UriMediaData

internal suspend fun MyukoGarlenexMediampPlayer.openPreparedSource(
    headers: Map<String, String>,
    caches: AndroidVideoCaches?,
    mediaData: MediaData,
) {
    // The seek generation and network diagnostics are reset before anything for the new source is
    // built.
    seekRequestGeneration.incrementAndGet()
    networkDiagnostics.resetSource(PlaybackNetworkOperation.SourceSwitch)
    val primaryHttpFactory = GarlenexHttpDataSourceFactory(headers)
    val primaryFactory = OpenFailureReportingDataSourceFactory(
        primaryHttpFactory,
        networkDiagnostics.transferListener,
    )
    val primarySourceFactory = DefaultDataSource.Factory(context, primaryFactory)
    val primaryCacheFactory = caches?.let {
        createPlaybackCacheDataSourceFactory(it, primarySourceFactory)
    } ?: primarySourceFactory
    val primaryMediaSourceFactory = HlsKeyCompatibleDataSourceFactory(primaryCacheFactory)
    // This is a separate HTTP factory with the same headers, so cancelling key requests leaves
    // media requests alone.
    val keyFactory = GarlenexHttpDataSourceFactory(headers)
    val keyMediaSourceFactory = HlsKeyCompatibleDataSourceFactory(
        DefaultDataSource.Factory(context, keyFactory),
    )
    val uriMediaData = mediaData as UriMediaData
    val options = playOption(
        primaryMediaSourceFactory,
        uriMediaData.uri,
        uriMediaData,
        { primaryHttpFactory.cancel(it) },
        keyMediaSourceFactory,
        { keyFactory.cancel(it) },
    )
    // When this returns true, playback is not started and the gate is never entered.
    if (rejectSlowStartSameHost(options)) {
        return
    }
    playTakeoverGate.awaitTakeover(options.sessionId) { startPreparedPlayback(options) }
}
