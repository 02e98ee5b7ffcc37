/*
 * Holds two boot-prewarm time limits in milliseconds, each parsed by parseSeconds from a debug
 * property string with its own default and allowed range. Each getter unboxes the value of its
 * Lazy delegate, so the value is computed on first use and then reused.
 */
package com.yy.myuko.shared.domain.ad;

import androidx.compose.runtime.internal.StabilityInferred;

import com.yy.myuko.shared.presentation.navigation.NavReentryDebugMode_androidKt;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Result;
import kotlin.ResultKt;
import kotlin.text.StringsKt;


/**
 * 开机预热相关时间阈值。
 */
@StabilityInferred(parameters = 0)
public final class AdBootPrewarmTiming {
    public static final AdBootPrewarmTiming INSTANCE = new AdBootPrewarmTiming();
    private static final Lazy cacheMaxAgeMs$delegate = LazyKt.lazy(() -> initialCacheMaxAgeMs());
    private static final Lazy holdFallbackMs$delegate = LazyKt.lazy(() -> initialHoldFallbackMs());

    private AdBootPrewarmTiming() {
    }

    public final long getCacheMaxAgeMs() {
        return ((Number) cacheMaxAgeMs$delegate.getValue()).longValue();
    }

    public final long getHoldFallbackMs() {
        return ((Number) holdFallbackMs$delegate.getValue()).longValue();
    }

    /**
     * @param raw 秒，可带小数；null/非数字/换算后不在 [minMs, maxMs] 内时返回 fallbackMs。
     */
    public final long parseSeconds(String raw, long fallbackMs, long minMs, long maxMs) {
        String trimmed = raw == null ? null : StringsKt.trim(raw).toString();
        if (trimmed == null) {
            return fallbackMs;
        }
        Double seconds = StringsKt.toDoubleOrNull(trimmed);
        if (seconds == null) {
            return fallbackMs;
        }
        // The cast truncates toward zero, so "1.9999" gives 1999 ms. A huge value saturates at
        // Long.MAX_VALUE and then fails the max check.
        long ms = (long) (seconds.doubleValue() * 1000.0d);
        // Both bounds are inclusive. fallbackMs itself is returned without a range check.
        if (minMs > ms || ms > maxMs) {
            ms = fallbackMs;
        }
        return ms;
    }

    private static final long initialCacheMaxAgeMs() {
        Object property = null;
        try {
            property = NavReentryDebugMode_androidKt.readNavReentryDebugProperty("");
        } catch (Throwable t) {
            property = ResultKt.createFailure(t);
        }
        // Any exception from the property read becomes a Result failure and then null, so a
        // failing read yields the 7-day fallback of 604800000 ms. "3600" parses to 3600000 ms,
        // which is inside 1000..604800000.
        return INSTANCE.parseSeconds((String) (property instanceof Result.Failure ? null : property), 604800000L, 1000L, 604800000L);
    }

    private static final long initialHoldFallbackMs() {
        Object property = null;
        try {
            property = NavReentryDebugMode_androidKt.readNavReentryDebugProperty("");
        } catch (Throwable t) {
            property = ResultKt.createFailure(t);
        }
        // Same read, with a 15 s fallback and a range of 500..60000 ms: "0.2" gives 200 ms, which
        // is below 500, so 15000 is returned.
        return INSTANCE.parseSeconds((String) (property instanceof Result.Failure ? null : property), 15000L, 500L, 60000L);
    }
}
