/*
 * Singleton exposing the switch-ad total time limit through a lazy value. initialCurrentMs fills
 * it with 12000 on the first getCurrentMs(), and since no parsing path exists, the value is the
 * same for every caller.
 */
package com.yy.myuko.shared.presentation.ad;

import androidx.compose.runtime.internal.StabilityInferred;

import kotlin.Lazy;
import kotlin.LazyKt;


/**
 * 切换广告的总时长上限：12s。
 */
@StabilityInferred(parameters = 0)
public final class SwitchAdTotalCap {
    public static final SwitchAdTotalCap INSTANCE = new SwitchAdTotalCap();
    private static final Lazy currentMs$delegate = LazyKt.lazy(SwitchAdTotalCap::defaultCurrentMs);
    public static final int $stable;

    static {
        $stable = 8;
    }

    private SwitchAdTotalCap() {}

    public static long defaultCurrentMs() {
        return initialCurrentMs();
    }

    public final long getCurrentMs() {
        return ((Number) currentMs$delegate.getValue()).longValue();
    }

    private static final long initialCurrentMs() {
        return 12000L;
    }
}
