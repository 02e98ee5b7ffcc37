/*
 * Parses an optional debug access-token lifetime and pulls a token's expiry earlier to match it.
 * The current value is resolved lazily, once, on first read, from parse given null, which returns
 * null.
 */
package com.yy.myuko.shared.data.auth;

import androidx.compose.runtime.internal.StabilityInferred;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.text.StringsKt;

@StabilityInferred(parameters = 0)
public final class AccessTokenDebugTtl {
    public static final int $stable = 8;
    public static final AccessTokenDebugTtl INSTANCE = new AccessTokenDebugTtl();
    private static final Lazy currentTtlMsDelegate = LazyKt.lazy(AccessTokenDebugTtl::currentTtlMsDelegate$lambda$0);

    private AccessTokenDebugTtl() {
    }

    public final Long getCurrentTtlMs() {
        return (Long) currentTtlMsDelegate.getValue();
    }

    public final long effectiveExpireAtMs(long effectiveExpireAtMs, Long ttlMs) {
        if (ttlMs == null) {
            return effectiveExpireAtMs;
        }
        // Moves the expiry earlier by the gap between 1800000 ms and the TTL. For example, expiry
        // 10000000 with TTL 60000 gives 10000000 - 1740000 = 8260000. The min keeps the original
        // expiry if the TTL is larger than 1800000.
        return Math.min(effectiveExpireAtMs, effectiveExpireAtMs - (1800000L - ttlMs.longValue()));
    }

    // Accepts a TTL in seconds (1..1800) and returns it in milliseconds.
    public final Long parse(String raw) {
        String trimmed;
        Long parsed;
        if (raw != null && (trimmed = StringsKt.trim((CharSequence) raw).toString()) != null && (parsed = StringsKt.toLongOrNull(trimmed)) != null) {
            long seconds = parsed.longValue();
            // Both bounds are inclusive: " 90 " becomes 90000 ms, while 0, 1801 or non-numeric
            // text give null.
            if (1 <= seconds && seconds < 1801) {
                return Long.valueOf(seconds * 1000);
            }
        }
        return null;
    }

    private static final Long currentTtlMsDelegate$lambda$0() {
        return INSTANCE.parse(null);
    }
}
