/*
 * Groups the debug settings for the prefetch pool: a flags accessor and a lazily held max-age
 * override.
 */
package com.yy.myuko.shared.domain.ad;

import androidx.compose.runtime.internal.StabilityInferred;

import kotlin.Lazy;
import kotlin.LazyKt;


/**
 * 换免广预取 Pool 的调试开关。
 */
@StabilityInferred(parameters = 0)
public final class SwitchAdPoolDebug {
    public static final SwitchAdPoolDebug INSTANCE = new SwitchAdPoolDebug();
    private static final Lazy maxAgeOverrideMs$delegate = LazyKt.lazy(() -> initialMaxAgeOverrideMs());

    private SwitchAdPoolDebug() {
    }

    /**
     * @return 当前调试开关，固定为 None。
     */
    public final SwitchAdPoolDebugFlags current() {
        // Reads the companion's None value on every call; the override delegate plays no part in
        // this result.
        return SwitchAdPoolDebugFlags.Companion.getNone();
    }

    private static final Long initialMaxAgeOverrideMs() {
        return null;
    }
}
