/*
 * Exposes a fixed, process-wide backoff length for use after SDK throttling, held in a Lazy
 * delegate.
 */
package com.yy.myuko.shared.domain.ad;

import androidx.compose.runtime.internal.StabilityInferred;

import kotlin.Lazy;
import kotlin.LazyKt;


/**
 * SDK 限流后的进程内退避时长（60s）。
 */
@StabilityInferred(parameters = 0)
public final class AdSdkThrottleBackoff {
    public static final AdSdkThrottleBackoff INSTANCE = new AdSdkThrottleBackoff();
    private static final Lazy currentMs$delegate = LazyKt.lazy(() -> initialCurrentMs());

    private AdSdkThrottleBackoff() {
    }

    /**
     * Unboxes the delegate's Number. Lazy computes it once and returns the same value on every
     * later call.
     */
    public final long getCurrentMs() {
        return ((Number) currentMs$delegate.getValue()).longValue();
    }

    private static final long initialCurrentMs() {
        // 60000 ms is 60 s.
        return 60000L;
    }
}
