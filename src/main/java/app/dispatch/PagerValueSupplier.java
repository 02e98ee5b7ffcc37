/*
 * Reads an integer from a captured PagerState on demand and exposes it as a zero-argument Kotlin
 * function. The selector picks one of five static accessors, two on LazyLayoutPagerKt and three on
 * PagerState, and the int result is boxed into an Integer.
 */
package app.dispatch;

import androidx.compose.foundation.pager.LazyLayoutPagerKt;
import androidx.compose.foundation.pager.PagerState;

import kotlin.jvm.functions.Function0;

public final class PagerValueSupplier implements Function0 {
    // Selects which pager value invoke() returns.
    public final int variant;
    public final PagerState pagerState;

    public PagerValueSupplier(PagerState pagerState, int variant) {
        this.variant = variant;
        this.pagerState = pagerState;
    }

    @Override
    public final Object invoke() {
        int variant = this.variant;
        PagerState pagerState = this.pagerState;
        // Nothing is cached; each invoke() reads the state again, and selectors other than 0 to 3
        // read through PagerState.a.
        switch (variant) {
            case 0:
                return Integer.valueOf(LazyLayoutPagerKt.b(pagerState));
            case 1:
                return Integer.valueOf(LazyLayoutPagerKt.a(pagerState));
            case 2:
                return Integer.valueOf(PagerState.e(pagerState));
            case 3:
                return Integer.valueOf(PagerState.c(pagerState));
            default:
                return Integer.valueOf(PagerState.a(pagerState));
        }
    }
}
