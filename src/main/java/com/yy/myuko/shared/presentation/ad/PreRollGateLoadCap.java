/*
 * Process-wide pre-roll gate load limit in milliseconds. It is computed lazily on the first
 * getCurrentMs() and then fixed for the process. The value comes from parse(null), which takes the
 * default path, so the cached cap is always 12000 ms.
 */
package com.yy.myuko.shared.presentation.ad;

import androidx.compose.runtime.internal.StabilityInferred;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.text.StringsKt;


/**
 * 前贴片门控加载上限（ms），默认 12s。
 */
@StabilityInferred(parameters = 0)
public final class PreRollGateLoadCap {
    public static final PreRollGateLoadCap INSTANCE = new PreRollGateLoadCap();
    private static final Lazy currentMs$delegate = LazyKt.lazy(() -> initialCurrentMs());
    public static final int $stable;

    static {
        $stable = 8;
    }

    private PreRollGateLoadCap() {}

    public static long defaultCurrentMs() {
        return initialCurrentMs();
    }

    private static final long initialCurrentMs() {
        return INSTANCE.parse(null);
    }

    public final long getCurrentMs() {
        return ((Number) currentMs$delegate.getValue()).longValue();
    }

    /**
     * 按秒解析（× 1000 截断为 ms），valid `[1000, 29000]` ms；其余（null / 非数字 / 越界）→ 默认 12000。
     */
    public final long parse(String raw) {
        long result = 12000L;
        if (raw != null) {
            String trimmed = StringsKt.trim(raw).toString();
            if (trimmed != null) {
                Double seconds = StringsKt.toDoubleOrNull(trimmed);
                if (seconds != null) {
                    // The long cast drops fractions of a millisecond. "1.5" gives 1500 and is
                    // kept. "0.9995" gives 999 and is rejected. NaN casts to 0 and infinity to
                    // Long.MAX_VALUE, and both are rejected.
                    Long ms = (long) (seconds * 1000.0);
                    long msValue = ms.longValue();
                    // The test "< 29001" makes the upper bound inclusive at 29000. Out-of-range
                    // values fall back to 12000 instead of being clamped, so "40" yields 12000,
                    // not 29000.
                    if (1000L > msValue || msValue >= 29001L) {
                        ms = null;
                    }
                    if (ms != null) {
                        result = ms;
                    }
                }
            }
        }
        return result;
    }
}
