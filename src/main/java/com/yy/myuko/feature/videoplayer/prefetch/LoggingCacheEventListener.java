package com.yy.myuko.feature.videoplayer.prefetch;

import androidx.media3.common.util.UnstableApi;
import androidx.media3.datasource.cache.CacheDataSource;

import co.touchlab.kermit.Logger;
import co.touchlab.kermit.Severity;

import com.yy.myuko.core.platform.LoggerKt;

import kotlin.jvm.internal.Reflection;

/**
 * Cache event listener for CacheDataSource.
 * Only logs ignored events; cached reads are silent.
 */
@UnstableApi
final class LoggingCacheEventListener implements CacheDataSource.EventListener {
    private final Logger log;
    public LoggingCacheEventListener() {
        // getSimpleName can return null, for example for anonymous classes, so the fixed "logger"
        // name keeps the logger named.
        String name = Reflection.getOrCreateKotlinClass(LoggingCacheEventListener.class).getSimpleName();
        if (name == null) name = "logger";
        this.log = LoggerKt.logger(name);
    }
    /**
     * Left empty so cached reads produce no log output.
     */
    @Override
    public void onCachedBytesRead(long cacheSizeBytes, long cachedBytesRead) {
    }

    @Override
    public void onCacheIgnored(int reason) {
        // reason is logged as Media3's raw int constant, not mapped to a name.
        String tag = log.getTag();
        Severity severity = Severity.Warn;
        // Only build the message when warnings are enabled for this logger.
        if (log.getConfig().getMinSeverity().compareTo(severity) <= 0) {
            log.processLog(severity, tag, null, "video cache ignored by Media3: reason=" + reason);
        }
    }
}
