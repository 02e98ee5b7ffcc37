/*
 * Provides the HlsPlaylistTracker.Factory used to build playlist trackers. It creates a fresh
 * DefaultHlsPlaylistTracker from the five collaborators passed to each createTracker call. It
 * holds no fields, so one instance carries nothing from one call to the next.
 */
package app.dispatch;

import androidx.media3.exoplayer.hls.HlsDataSourceFactory;
import androidx.media3.exoplayer.hls.playlist.DefaultHlsPlaylistTracker;
import androidx.media3.exoplayer.hls.playlist.HlsPlaylistParserFactory;
import androidx.media3.exoplayer.hls.playlist.HlsPlaylistTracker;
import androidx.media3.exoplayer.upstream.CmcdConfiguration;
import androidx.media3.exoplayer.upstream.LoadErrorHandlingPolicy;

import com.google.common.base.Supplier;

public final class DefaultHlsTrackerFactory implements HlsPlaylistTracker.Factory {
    public DefaultHlsTrackerFactory() {
    }

    /**
     * Every call returns a new tracker; nothing is cached or reused between calls.
     */
    @Override
    public final HlsPlaylistTracker createTracker(final HlsDataSourceFactory dataSourceFactory, final LoadErrorHandlingPolicy loadErrorHandlingPolicy, final HlsPlaylistParserFactory playlistParserFactory, final CmcdConfiguration cmcdConfiguration, final Supplier cacheKeyFactory) {
        return new DefaultHlsPlaylistTracker(dataSourceFactory, loadErrorHandlingPolicy, playlistParserFactory, cmcdConfiguration, cacheKeyFactory);
    }
}
