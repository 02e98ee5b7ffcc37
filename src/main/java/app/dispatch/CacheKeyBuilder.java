/*
 * A cache key factory with no state; each data spec is handed straight to the interface's static
 * helper.
 */
package app.dispatch;

import androidx.media3.datasource.DataSpec;
import androidx.media3.datasource.cache.CacheKeyFactory;

public final class CacheKeyBuilder implements CacheKeyFactory {
    @Override
    public final String buildCacheKey(DataSpec dataSpec) {
        return CacheKeyFactory.a(dataSpec);
    }
}
