/*
 * Holds the full argument list of a lazy staggered grid and replays it into one of two grid
 * functions each time it is invoked with a Composer and an Integer. The constructor used sets
 * kind: the one taking Arrangement.Vertical gives kind 0 and calls f, and the one taking
 * Arrangement.Horizontal gives kind 1 and calls b. The two variants take the spacing float and the
 * arrangement in swapped order, and each constructor and branch mirrors that order.
 */
package app.dispatch;

import androidx.compose.foundation.gestures.FlingBehavior;
import androidx.compose.foundation.layout.Arrangement;
import androidx.compose.foundation.layout.PaddingValues;
import androidx.compose.foundation.lazy.staggeredgrid.LazyStaggeredGridDslKt;
import androidx.compose.foundation.lazy.staggeredgrid.LazyStaggeredGridState;
import androidx.compose.foundation.lazy.staggeredgrid.StaggeredGridCells;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

/**
 * Staggered grid composable lambdas (LazyStaggeredGridDslKt); the vertical variant stores an
 * Arrangement.Vertical, the horizontal one an Arrangement.Horizontal.
 */
public final class StaggeredGridContent implements Function2 {
    public final int kind;
    public final StaggeredGridCells cells;
    public final Modifier modifier;
    public final LazyStaggeredGridState gridState;
    public final PaddingValues contentPadding;
    public final boolean reverseLayout;
    /**
     * Holds the Arrangement.Vertical for kind 0 and the Arrangement.Horizontal for kind 1. It is
     * typed Object so one field serves both, and invoke casts it back.
     */
    public final Object arrangement;
    /**
     * In the vertical variant this float follows the arrangement, and in the horizontal variant it
     * precedes it.
     */
    public final float spacing;
    public final FlingBehavior flingBehavior;
    public final boolean userScrollEnabled;
    public final Function1 content;
    /**
     * pageFlags and pageCount are the last stored values forwarded, just before the Composer and
     * Integer. This class never reads them itself.
     */
    public final int pageFlags;
    public final int pageCount;

    /**
     * In the vertical variant, the arrangement parameter precedes spacing, matching the argument
     * order of f.
     */
    public StaggeredGridContent(StaggeredGridCells cells, Modifier modifier,
                                LazyStaggeredGridState gridState, PaddingValues contentPadding,
                                boolean reverseLayout, Arrangement.Vertical verticalArr, float spacing,
                                FlingBehavior flingBehavior, boolean userScrollEnabled, Function1 content,
                                int pageFlags, int pageCount) {
        // Kind is set here rather than passed in, so the arrangement's type always agrees with the
        // kind.
        this.kind = 0;
        this.cells = cells;
        this.modifier = modifier;
        this.gridState = gridState;
        this.contentPadding = contentPadding;
        this.reverseLayout = reverseLayout;
        this.arrangement = verticalArr;
        this.spacing = spacing;
        this.flingBehavior = flingBehavior;
        this.userScrollEnabled = userScrollEnabled;
        this.content = content;
        this.pageFlags = pageFlags;
        this.pageCount = pageCount;
    }

    /**
     * In the horizontal variant, spacing precedes the arrangement, matching the argument order of
     * b.
     */
    public StaggeredGridContent(StaggeredGridCells cells, Modifier modifier,
                                LazyStaggeredGridState gridState, PaddingValues contentPadding,
                                boolean reverseLayout, float spacing, Arrangement.Horizontal horizontalArr,
                                FlingBehavior flingBehavior, boolean userScrollEnabled, Function1 content,
                                int pageFlags, int pageCount) {
        this.kind = 1;
        this.cells = cells;
        this.modifier = modifier;
        this.gridState = gridState;
        this.contentPadding = contentPadding;
        this.reverseLayout = reverseLayout;
        this.spacing = spacing;
        this.arrangement = horizontalArr;
        this.flingBehavior = flingBehavior;
        this.userScrollEnabled = userScrollEnabled;
        this.content = content;
        this.pageFlags = pageFlags;
        this.pageCount = pageCount;
    }

    @Override
    public Object invoke(Object t1, Object t2) {
        switch (kind) {
            case 0:
                // The cast cannot fail for kind 0, since only the vertical constructor sets that
                // kind and it stores an Arrangement.Vertical.
                return LazyStaggeredGridDslKt.f(cells, modifier, gridState, contentPadding, reverseLayout,
                        (Arrangement.Vertical) arrangement, spacing, flingBehavior, userScrollEnabled,
                        content, pageFlags, pageCount, (Composer) t1, (Integer) t2);
            case 1:
            // Kind 1 is the only other value either constructor sets, so only horizontal instances
            // reach this branch.
            default:
                return LazyStaggeredGridDslKt.b(cells, modifier, gridState, contentPadding, reverseLayout,
                        spacing, (Arrangement.Horizontal) arrangement, flingBehavior, userScrollEnabled,
                        content, pageFlags, pageCount, (Composer) t1, (Integer) t2);
        }
    }
}
