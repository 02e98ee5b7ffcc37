/*
 * Singleton with a lazily initialized boolean. The first getForced() runs defaultForced, which
 * calls initialForced, and caches the result for the life of the process.
 */
package com.yy.myuko.shared.presentation.ad;

import androidx.compose.runtime.internal.StabilityInferred;

import kotlin.Lazy;
import kotlin.LazyKt;


/**
 * 渲染证明的本地强制开关；缺省 `false`。
 */
@StabilityInferred(parameters = 0)
public final class RenderProofLocalGate {
    public static final RenderProofLocalGate INSTANCE = new RenderProofLocalGate();
    private static final Lazy forced$delegate = LazyKt.lazy(RenderProofLocalGate::defaultForced);
    public static final int $stable;

    static {
        $stable = 8;
    }

    private RenderProofLocalGate() {}

    public static boolean defaultForced() {
        return initialForced();
    }

    /**
     * 强制开关，当前恒为 false。
     */
    public final boolean getForced() {
        // The default Kotlin lazy mode synchronizes the first initialization, so concurrent first
        // reads see one value.
        return (Boolean) forced$delegate.getValue();
    }

    private static final boolean initialForced() {
        return false;
    }
}
