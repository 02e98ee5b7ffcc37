package com.yy.myuko.shared.domain.splash.usecase;

import androidx.compose.runtime.internal.StabilityInferred;

import kotlin.Lazy;
import kotlin.LazyKt;

/**
 * Splash 命中预取缓存的有效期（仅调试使用）。
 * `null` → 24h；
 */
@StabilityInferred(parameters = 0)
public final class SplashMemoDebugMaxAge {
    public static final SplashMemoDebugMaxAge INSTANCE = new SplashMemoDebugMaxAge();
    /**
     * Parsed once on first access. parse(null) always gives the 24h default, so currentMs is
     * 86,400,000 ms.
     */
    private static final Lazy currentMs$delegate = LazyKt.lazy(() -> INSTANCE.parse(null));

    private SplashMemoDebugMaxAge() {
    }

    public final long getCurrentMs() {
        return ((Number) currentMs$delegate.getValue()).longValue();
    }

    /** 秒数在 [1, 86400] 内时换算为毫秒，否则回退到 24h。 */
    public final long parse(String raw) {
        String trimmed = raw == null ? null : kotlin.text.StringsKt.trim(raw).toString();
        if (trimmed == null) return 86_400_000L;

        Long parsed = kotlin.text.StringsKt.toLongOrNull(trimmed);
        if (parsed != null) {
            long seconds = parsed;
            // The bound excludes 86401, so 86400 s is the maximum and seconds * 1000 cannot
            // overflow. For example, " 90 " trims to 90 and gives 90,000 ms. Zero, negative or
            // non-numeric input falls back to 24h.
            if (1L <= seconds && seconds < 86401L) return seconds * 1000L;
        }

        return 86_400_000L;
    }
}
