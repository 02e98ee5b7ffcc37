/*
 * Binds one PagerState to a Function1 whose body depends on the selector: 0 passes a Float
 * argument and any other value passes a NestedPrefetchScope, each along with the stored state, to
 * a static PagerState helper.
 */
package app.dispatch;

import androidx.compose.foundation.lazy.layout.NestedPrefetchScope;
import androidx.compose.foundation.pager.PagerState;

import kotlin.jvm.functions.Function1;

public final class PagerStateLambda implements Function1 {
    public final int selector;
    public final PagerState pagerState;

    public PagerStateLambda(PagerState pagerState, int selector) {
        this.selector = selector;
        this.pagerState = pagerState;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object value) {
        switch (this.selector) {
            case 0:
                // The floatValue() call unboxes the argument, so a null value throws
                // NullPointerException.
                return PagerState.b(this.pagerState, ((Float) value).floatValue());
            default:
                return PagerState.d(this.pagerState, (NestedPrefetchScope) value);
        }
    }
}
