/*
 * Binds a SeekableTransitionState into a Function1 that unboxes its Long argument and hands the
 * state and value to one of two static functions on that class, chosen by kind.
 */
package app.dispatch;

/**
 * Function1 taking a Long that forwards it, together with the captured
 * SeekableTransitionState, to the function selected by {@code kind}.
 */
public final class SeekableTransitionLongAction implements kotlin.jvm.functions.Function1 {
    public final int kind;

    public final androidx.compose.animation.core.SeekableTransitionState state;

    public SeekableTransitionLongAction(androidx.compose.animation.core.SeekableTransitionState state, int kind) {
        this.state = state;
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object v0) {
        // The argument must be a non-null Long. Null gives NullPointerException on unboxing, and
        // another type gives ClassCastException.
        long playTimeNanos = ((Long) v0).longValue();
        // Kind 0 calls c, and every other kind calls b.
        switch (this.kind) {
            case 0: return androidx.compose.animation.core.SeekableTransitionState.c(this.state, playTimeNanos);
            default: return androidx.compose.animation.core.SeekableTransitionState.b(this.state, playTimeNanos);
        }
    }
}
