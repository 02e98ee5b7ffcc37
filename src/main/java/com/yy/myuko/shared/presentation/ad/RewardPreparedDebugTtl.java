/*
 * Singleton holding a debug prepared-TTL in seconds. It is resolved lazily once through
 * parse(null), and because a null input returns null, getCurrentSeconds() always reports unset.
 */
package com.yy.myuko.shared.presentation.ad;

import androidx.compose.runtime.internal.StabilityInferred;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.text.StringsKt;


/**
 * 调试用的 prepared TTL 秒数；`null` = 未设置。
 */
@StabilityInferred(parameters = 0)
public final class RewardPreparedDebugTtl {
    public static final RewardPreparedDebugTtl INSTANCE = new RewardPreparedDebugTtl();
    private static final Lazy currentSeconds$delegate = LazyKt.lazy(RewardPreparedDebugTtl::defaultCurrentSeconds);
    public static final int $stable;

    static {
        $stable = 8;
    }

    private RewardPreparedDebugTtl() {}

    public static Long defaultCurrentSeconds() {
        return initialCurrentSeconds();
    }

    private static final Long initialCurrentSeconds() {
        return INSTANCE.parse(null);
    }

    public final Long getCurrentSeconds() {
        return (Long) currentSeconds$delegate.getValue();
    }

    /**
     * trim 后的整数秒，valid `[1, 86400]`；其它（null / 非数字 / `<=0` / 越界）→ `null`。
     */
    public final Long parse(String raw) {
        if (raw != null) {
            String trimmed = StringsKt.trim(raw).toString();
            if (trimmed != null) {
                // toLongOrNull rejects fractions and overflow, so "2.5" gives null, while " 60 "
                // trims to 60.
                Long seconds = StringsKt.toLongOrNull(trimmed);
                if (seconds != null) {
                    long longValue = seconds.longValue();
                    // Zero is excluded here: "0" gives null, "1" gives 1, "86400" gives 86400 and
                    // "86401" gives null.
                    if (1L <= longValue && longValue < 86401L) {
                        return seconds;
                    }
                }
            }
        }
        return null;
    }
}
