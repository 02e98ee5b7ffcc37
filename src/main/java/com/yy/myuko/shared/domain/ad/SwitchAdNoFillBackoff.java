/*
 * Supplies the fixed backoff applied after a no-fill, as a lazily computed millisecond constant.
 */
package com.yy.myuko.shared.domain.ad;

import androidx.compose.runtime.internal.StabilityInferred;

import kotlin.Lazy;
import kotlin.LazyKt;


/**
 * 换免广无填充后的退避时长（2min）。
 */
@StabilityInferred(parameters = 0)
public final class SwitchAdNoFillBackoff {
    public static final SwitchAdNoFillBackoff INSTANCE = new SwitchAdNoFillBackoff();
    private static final Lazy currentMs$delegate = LazyKt.lazy(() -> initialCurrentMs());

    private SwitchAdNoFillBackoff() {
    }

    public final long getCurrentMs() {
        // Unboxes the cached Number. The Lazy computes it at most once per process.
        return ((Number) currentMs$delegate.getValue()).longValue();
    }

    private static final long initialCurrentMs() {
        // 120000 ms is 2 min.
        return 120000L;
    }
}
