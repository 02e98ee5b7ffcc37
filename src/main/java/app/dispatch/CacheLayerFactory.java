/*
 * Turns an upstream DataSource.Factory into a cache-backed factory, using a captured Cache and
 * CacheKeyFactory. Kind 0 builds the read-only prefetch factory, and any other kind builds the
 * playback cache factory. Both get the same cache and key factory instances, so they compute cache
 * keys the same way.
 */
package app.dispatch;

import androidx.media3.datasource.DataSource;
import androidx.media3.datasource.cache.Cache;
import androidx.media3.datasource.cache.CacheKeyFactory;

import com.yy.myuko.feature.videoplayer.prefetch.AndroidVideoCacheProviderKt;

import kotlin.jvm.functions.Function1;

public final class CacheLayerFactory implements Function1 {
    public final Cache cache;
    public final CacheKeyFactory keyFactory;
    public final int kind;

    public CacheLayerFactory(Cache cache, CacheKeyFactory cacheKeyFactory, int kind) {
        this.kind = kind;
        this.cache = cache;
        this.keyFactory = cacheKeyFactory;
    }

    @Override
    public final Object invoke(Object p1) {
        switch (this.kind) {
            case 0: {
                CacheKeyFactory cacheKeyFactory = this.keyFactory;
                // The upstream factory is the argument, so anything other than a
                // DataSource.Factory throws ClassCastException.
                DataSource.Factory factory = (DataSource.Factory) p1;
                return AndroidVideoCacheProviderKt.createReadOnlyPrefetchFactory(this.cache, cacheKeyFactory, factory);
            }
            default: {
                CacheKeyFactory cacheKeyFactory = this.keyFactory;
                DataSource.Factory factory = (DataSource.Factory) p1;
                return AndroidVideoCacheProviderKt.createPlaybackCacheFactory(this.cache, cacheKeyFactory, factory);
            }
        }
    }
}
