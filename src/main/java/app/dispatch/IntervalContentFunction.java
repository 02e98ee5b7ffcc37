/*
 * Adapts one captured target object into a Function1, where `kind` picks one of nine static bodies
 * from Compose runtime, lazy layout and navigation classes. Cases 1 to 6 cast the input to Integer
 * and pass it before the target. Cases 0 and 7 pass the target first and the untyped input second.
 * The default passes the input as a NavDestination.
 */
package app.dispatch;

import androidx.compose.foundation.lazy.LazyListIntervalContent;
import androidx.compose.foundation.lazy.grid.LazyGridIntervalContent;
import androidx.compose.foundation.lazy.staggeredgrid.LazyStaggeredGridIntervalContent;
import androidx.compose.runtime.GapComposer;
import androidx.compose.runtime.LinkComposer;
import androidx.navigation.NavDestination;
import androidx.navigation.internal.NavGraphImpl;

import kotlin.jvm.functions.Function1;

/** Single-argument function over a captured target, forwarding to the body selected by {@code kind}. */
public final class IntervalContentFunction implements Function1 {
    /**
     * Values 0 to 7 select a case. Every other value, including negatives, reaches the
     * NavGraphImpl branch.
     */
    public final int kind;
    /**
     * Stored as Object and passed as is, without a cast, to whichever body `kind` selects.
     */
    public final Object target;

    public IntervalContentFunction(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object input) {
        switch (this.kind) {
            case 0:
                return GapComposer.e(this.target, input);
            case 1:
                // The Integer cast in cases 1 to 6 throws ClassCastException for any other boxed
                // number, for example a Long.
                return LazyGridIntervalContent.e((Integer) input, this.target);
            case 2:
                return LazyGridIntervalContent.i((Integer) input, this.target);
            case 3:
                return LazyListIntervalContent.g((Integer) input, this.target);
            case 4:
                return LazyListIntervalContent.e((Integer) input, this.target);
            case 5:
                return LazyStaggeredGridIntervalContent.g((Integer) input, this.target);
            case 6:
                return LazyStaggeredGridIntervalContent.e((Integer) input, this.target);
            case 7:
                return LinkComposer.c(this.target, input);
            default:
                return NavGraphImpl.b(this.target, (NavDestination) input);
        }
    }
}
