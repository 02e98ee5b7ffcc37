package app.dispatch;

import androidx.compose.foundation.ScrollState;

import kotlin.jvm.functions.Function0;

/** Scroll-state getter router: returns one of two boolean queries on the captured scroll state,
 *  selected by kind. */
public final class ScrollStateRouter0 implements Function0 {
    public final int kind;
    public final ScrollState scrollState;

    public ScrollStateRouter0(ScrollState scrollState, int kind) {
        this.kind = kind;
        this.scrollState = scrollState;
    }

    @Override
    public final Object invoke() {
        // Kind 0 calls c and any other value calls a. Nothing is cached, so each invoke queries
        // the captured state again.
        switch (kind) {
            case 0:
                return ScrollState.c(scrollState);
            default:
                return ScrollState.a(scrollState);
        }
    }
}
