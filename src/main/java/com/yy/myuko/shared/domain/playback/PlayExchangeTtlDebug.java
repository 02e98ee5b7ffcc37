/*
 * Turns a seconds string into milliseconds, accepting only 1 to 3600 seconds. It also keeps one
 * lazily built result as currentMs. That value is produced through loadCurrentMs on the first
 * getCurrentMs call and reused afterwards.
 */
package com.yy.myuko.shared.domain.playback;

import androidx.compose.runtime.internal.StabilityInferred;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.ranges.LongProgression;
import kotlin.ranges.LongRange;
import kotlin.text.StringsKt;


@StabilityInferred(parameters = 0)
public final class PlayExchangeTtlDebug {
    public static final PlayExchangeTtlDebug INSTANCE = new PlayExchangeTtlDebug();
    /**
     * The bounds are inclusive, and the 3600 cap keeps the product of seconds times 1000 at most
     * 3,600,000, far from long overflow.
     */
    private static final LongRange SECONDS_RANGE = new LongRange(1L, 3600L);
    private static final Lazy currentMsDelegate$delegate = LazyKt.lazy(PlayExchangeTtlDebug::loadCurrentMs);
    public static final int $stable = 8;

    private PlayExchangeTtlDebug() {
    }

    public static Long loadCurrentMs() {
        return currentMs_delegate$lambda$0();
    }

    private static final Long currentMs_delegate$lambda$0() {
        return INSTANCE.parse(null);
    }

    public final Long getCurrentMs() {
        return (Long) currentMsDelegate$delegate.getValue();
    }

    /** 秒数字符串转毫秒；为空、非数字或超出范围时返回 null。 */
    public final Long parse(String raw) {
        if (raw != null) {
            String trimmed = StringsKt.trim(raw).toString();
            if (trimmed != null) {
                // Text that is not a number, such as "10s", gives null here and falls through to
                // the final null.
                Long longOrNull = StringsKt.toLongOrNull(trimmed);
                if (longOrNull != null) {
                    long seconds = longOrNull.longValue();
                    LongProgression range = SECONDS_RANGE;
                    // Seconds outside the range clear the value: "0" or "3601" give null, while "
                    // 90 " gives 90000 ms.
                    if (seconds > range.getLast() || range.getFirst() > seconds) {
                        longOrNull = null;
                    }
                    if (longOrNull != null) {
                        return Long.valueOf(longOrNull.longValue() * 1000L);
                    }
                }
            }
        }
        return null;
    }
}
