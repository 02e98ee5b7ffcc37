/*
 * Captures every argument of a Compose Foundation pager call so the call can be replayed later as
 * a function of the Composer and change flags. Kind 0 calls PagerKt.i with the stored alignment
 * cast to Alignment.Horizontal, and any other kind calls PagerKt.f with it cast to
 * Alignment.Vertical. All other captured values are forwarded in the order they are declared, so
 * the field order here mirrors the parameter order of both targets.
 */
package app.dispatch;

import androidx.compose.foundation.OverscrollEffect;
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

/** Dispatches the {@code PagerKt.*Pager(PagerState, Modifier, ..., Composer, Int)} call. */
public final class PagerLayoutFunction implements Function2 {

    /**
     * Only 0 is distinguished; every other value, such as 1 or -1, selects PagerKt.f and the
     * Vertical cast.
     */
    public final int kind;
    public final PagerState state;
    public final Modifier modifier;
    public final PaddingValues contentPadding;
    public final PageSize pageSize;
    public final int beyondBoundsPageCount;
    public final float pageSpacing;
    /**
     * Declared as Object because its required type depends on kind. A Horizontal alignment paired
     * with a nonzero kind is stored without complaint and throws ClassCastException only when
     * invoke runs, while null passes either cast.
     */
    public final Object alignment;
    public final TargetedFlingBehavior flingBehavior;
    public final boolean reverseLayout;
    public final boolean userScrollEnabled;
    public final Function1 pageKey;
    public final NestedScrollConnection nestedScrollConnection;
    public final SnapPosition snapPosition;
    public final OverscrollEffect overscrollEffect;
    public final Function4 pageContent;
    public final int initialPage;
    public final int pageCount;
    public final int pageIndex;

    /**
     * Kind is taken last, after the eighteen pager values, and every parameter is stored as is,
     * with no checks.
     */
    public PagerLayoutFunction(
        PagerState state,
        Modifier modifier,
        PaddingValues contentPadding,
        PageSize pageSize,
        int beyondBoundsPageCount,
        float pageSpacing,
        Object alignment,
        TargetedFlingBehavior flingBehavior,
        boolean reverseLayout,
        boolean userScrollEnabled,
        Function1 pageKey,
        NestedScrollConnection nestedScrollConnection,
        SnapPosition snapPosition,
        OverscrollEffect overscrollEffect,
        Function4 pageContent,
        int initialPage,
        int pageCount,
        int pageIndex,
        int kind) {
        this.kind = kind;
        this.state = state;
        this.modifier = modifier;
        this.contentPadding = contentPadding;
        this.pageSize = pageSize;
        this.beyondBoundsPageCount = beyondBoundsPageCount;
        this.pageSpacing = pageSpacing;
        this.alignment = alignment;
        this.flingBehavior = flingBehavior;
        this.reverseLayout = reverseLayout;
        this.userScrollEnabled = userScrollEnabled;
        this.pageKey = pageKey;
        this.nestedScrollConnection = nestedScrollConnection;
        this.snapPosition = snapPosition;
        this.overscrollEffect = overscrollEffect;
        this.pageContent = pageContent;
        this.initialPage = initialPage;
        this.pageCount = pageCount;
        this.pageIndex = pageIndex;
    }

    @Override
    public Object invoke(Object p1, Object p2) {
        Composer composer = (Composer) p1;
        // The flags are unboxed here, so a null second argument throws NullPointerException before
        // either target is called.
        int changed = ((Integer) p2).intValue();
        switch (kind) {
            case 0:
                return PagerKt.i(state, modifier, contentPadding, pageSize, beyondBoundsPageCount, pageSpacing, (Alignment.Horizontal) alignment, flingBehavior, reverseLayout, userScrollEnabled, pageKey, nestedScrollConnection, snapPosition, overscrollEffect, pageContent, initialPage, pageCount, pageIndex, composer, changed);
            // Both branches pass the same eighteen captured values in the same positions; only the
            // alignment cast and the target differ.
            default:
                return PagerKt.f(state, modifier, contentPadding, pageSize, beyondBoundsPageCount, pageSpacing, (Alignment.Vertical) alignment, flingBehavior, reverseLayout, userScrollEnabled, pageKey, nestedScrollConnection, snapPosition, overscrollEffect, pageContent, initialPage, pageCount, pageIndex, composer, changed);
        }
    }
}
