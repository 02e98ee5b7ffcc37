/*
 * Singleton that holds a hold duration in milliseconds, computed once on the first getHoldMs call
 * and then cached by a Kotlin Lazy.
 */
package com.yy.myuko.shared.presentation.widget;

import androidx.compose.runtime.internal.StabilityInferred;

import kotlin.Lazy;
import kotlin.LazyKt;


@StabilityInferred(parameters = 0)
public final class PageLoadingDebugHold {
    public static final int $stable = 8;
    /**
     * The value is resolved through defaultHoldMs and computeDefaultHoldMs, which return 0, so
     * every getHoldMs call yields 0.
     */
    private static final Lazy holdMs$delegate = LazyKt.lazy(PageLoadingDebugHold::defaultHoldMs);
    public static final PageLoadingDebugHold INSTANCE = new PageLoadingDebugHold();
    
    private PageLoadingDebugHold() {
        super();
    }
    
    public final long getHoldMs() {
        return ((Number) holdMs$delegate.getValue()).longValue();
    }
    
    public static long defaultHoldMs() {
        return computeDefaultHoldMs();
    }
    
    private static final long computeDefaultHoldMs() {
        return 0L;
    }
}
