/*
 * Provides an optional cooldown override in milliseconds, held in a Lazy delegate and computed on
 * first access.
 */
package com.yy.myuko.shared.domain.ad;

import androidx.compose.runtime.internal.StabilityInferred;

import kotlin.Lazy;
import kotlin.LazyKt;


/**
 * 联调用的换免广冷却覆盖值；为 null 时不覆盖。
 */
@StabilityInferred(parameters = 0)
public final class SwitchAdCooldownOverride {
    public static final SwitchAdCooldownOverride INSTANCE = new SwitchAdCooldownOverride();
    private static final Lazy currentMs$delegate = LazyKt.lazy(() -> initialCurrentMs());

    private SwitchAdCooldownOverride() {
    }

    public final Long getCurrentMs() {
        // Casts to a boxed Long, not a long, so null passes through. Callers must check for null
        // before unboxing.
        return (Long) currentMs$delegate.getValue();
    }

    private static final Long initialCurrentMs() {
        return null;
    }
}
