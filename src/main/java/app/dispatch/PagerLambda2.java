/*
 * Captures every pager setting plus three trailing ints, and when called with a Composer and a
 * boxed Integer, forwards them all to PagerKt.c for kind 0 or to PagerKt.a for any other kind. The
 * two branches pass the same fields in the same order. They differ only in the target and in how
 * alignment is cast: Alignment.Horizontal for kind 0 and Alignment.Vertical otherwise. The
 * constructor's kind therefore decides which alignment type the caller must supply, and a mismatch
 * shows up as ClassCastException at the first invoke.
 */
package app.dispatch;

import androidx.compose.foundation.gestures.TargetedFlingBehavior;
import androidx.compose.foundation.gestures.snapping.SnapPosition;
import androidx.compose.foundation.layout.PaddingValues;
import androidx.compose.foundation.pager.PageSize;
import androidx.compose.foundation.pager.PagerKt;
import androidx.compose.foundation.pager.PagerState;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.Alignment;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.input.nestedscroll.NestedScrollConnection;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function4;

public final class PagerLambda2 implements Function2 {
    /**
     * Typed Object so that one field can hold either alignment type. It is cast back in invoke
     * according to kind.
     */
    public final Object alignment;
    public final PaddingValues contentPadding;
    public final TargetedFlingBehavior flingBehavior;
    public final int kind;
    public final Modifier modifier;
    public final NestedScrollConnection nestedScrollConnection;
    public final Function1 onPageChanged;
    /**
     * An int passed fifth, between pageSize and pageSpacing, in both branches.
     */
    public final int pageLimit;
    public final PageSize pageSize;
    public final float pageSpacing;
    public final PagerState pagerState;
    public final boolean scrollEnabled;
    public final boolean reverseLayout;
    public final SnapPosition snapPosition;
    public final Function4 pageContent;
    /**
     * pageCount, beyondCount and seed are passed right after pageContent and before the Composer,
     * unchanged.
     */
    public final int pageCount;
    public final int beyondCount;
    public final int seed;

    /**
     * Kind comes last and is the only constructor argument that is not forwarded.
     */
    public PagerLambda2(PagerState pagerState, Modifier modifier, PaddingValues contentPadding, PageSize pageSize, int pageLimit, float pageSpacing, Object alignment, TargetedFlingBehavior flingBehavior, boolean scrollEnabled, boolean reverseLayout, Function1 onPageChanged, NestedScrollConnection nestedScrollConnection, SnapPosition snapPosition, Function4 pageContent, int pageCount, int beyondCount, int seed, int kind) {
        this.kind = kind;
        this.pagerState = pagerState;
        this.modifier = modifier;
        this.contentPadding = contentPadding;
        this.pageSize = pageSize;
        this.pageLimit = pageLimit;
        this.pageSpacing = pageSpacing;
        this.alignment = alignment;
        this.flingBehavior = flingBehavior;
        this.scrollEnabled = scrollEnabled;
        this.reverseLayout = reverseLayout;
        this.onPageChanged = onPageChanged;
        this.nestedScrollConnection = nestedScrollConnection;
        this.snapPosition = snapPosition;
        this.pageContent = pageContent;
        this.pageCount = pageCount;
        this.beyondCount = beyondCount;
        this.seed = seed;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object first, Object second) {
        // The second argument is unboxed with intValue, so a null there throws
        // NullPointerException before either target runs.
        switch (this.kind) {
            case 0:
                return PagerKt.c(this.pagerState, this.modifier, this.contentPadding, this.pageSize, this.pageLimit, this.pageSpacing, (Alignment.Horizontal) this.alignment, this.flingBehavior, this.scrollEnabled, this.reverseLayout, this.onPageChanged, this.nestedScrollConnection, this.snapPosition, this.pageContent, this.pageCount, this.beyondCount, this.seed, (Composer) first, ((Integer) second).intValue());
            default:
                return PagerKt.a(this.pagerState, this.modifier, this.contentPadding, this.pageSize, this.pageLimit, this.pageSpacing, (Alignment.Vertical) this.alignment, this.flingBehavior, this.scrollEnabled, this.reverseLayout, this.onPageChanged, this.nestedScrollConnection, this.snapPosition, this.pageContent, this.pageCount, this.beyondCount, this.seed, (Composer) first, ((Integer) second).intValue());
        }
    }
}
