/*
 * Binds a PagerState and a CoroutineScope into a no-argument function that, when invoked, calls
 * one of four PagerKt static methods chosen by kind.
 */
package app.dispatch;

import androidx.compose.foundation.pager.PagerKt;
import androidx.compose.foundation.pager.PagerState;

import kotlin.jvm.functions.Function0;

import kotlinx.coroutines.CoroutineScope;

public final class PagerScrollCheck implements Function0 {
    public final int kind;
    public final PagerState pagerState;
    public final CoroutineScope scope;

    /**
     * The constructor takes the scope first, yet every branch passes pagerState first and scope
     * second.
     */
    public PagerScrollCheck(CoroutineScope scope, PagerState pagerState, int kind) {
        this.kind = kind;
        this.pagerState = pagerState;
        this.scope = scope;
    }

    @Override
    public Object invoke() {
        // Kinds 0, 1 and 2 have their own targets, and any other value uses g.
        switch (kind) {
            case 0: {
                return PagerKt.b(pagerState, scope);
            }
            case 1: {
                return PagerKt.e(pagerState, scope);
            }
            case 2: {
                return PagerKt.d(pagerState, scope);
            }
            default: {
                return PagerKt.g(pagerState, scope);
            }
        }
    }
}
