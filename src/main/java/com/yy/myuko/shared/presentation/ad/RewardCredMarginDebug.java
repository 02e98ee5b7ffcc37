/*
 * Singleton holding a debug credential margin in seconds. It is resolved lazily once through
 * parse(null), and because a null input returns null, getCurrentSeconds() always reports unset.
 */
package com.yy.myuko.shared.presentation.ad;

import androidx.compose.runtime.internal.StabilityInferred;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.text.StringsKt;


/**
 * 调试用的凭据剩余秒数；`null` = 未设置。
 */
@StabilityInferred(parameters = 0)
public final class RewardCredMarginDebug {
    public static final RewardCredMarginDebug INSTANCE = new RewardCredMarginDebug();
    private static final Lazy currentSeconds$delegate = LazyKt.lazy(RewardCredMarginDebug::defaultCurrentSeconds);
    public static final int $stable;

    static {
        $stable = 8;
    }

    private RewardCredMarginDebug() {}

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
     * trim 后的整数秒，valid `[0, 86400]`；其它（null / 非数字 / 越界）→ `null`。
     */
    public final Long parse(String raw) {
        if (raw != null) {
            String trimmed = StringsKt.trim(raw).toString();
            if (trimmed != null) {
                // toLongOrNull rejects fractions and overflow. So "1.5" and a 20-digit string give
                // null, while " 30 " trims to 30.
                Long seconds = StringsKt.toLongOrNull(trimmed);
                if (seconds != null) {
                    long longValue = seconds.longValue();
                    // The range is inclusive 0 to 86400: "0" and "86400" are kept, while "-1" and
                    // "86401" give null.
                    if (0L <= longValue && longValue < 86401L) {
                        return seconds;
                    }
                }
            }
        }
        return null;
    }
}
