/*
 * Recomposition callback that serves two unrelated composables through one set of fields. Each
 * constructor fixes mode: the constructor taking image types sets 0, and the constructor taking
 * pager types sets 1. The Object fields therefore hold different types per mode, and invoke casts
 * them back to the types that constructor stored before forwarding everything, plus the composer
 * and the int Compose supplies, to AsyncImageKt.asyncImageContent or LazyLayoutPagerKt.c. Because
 * only the constructors set mode, the casts in each branch match what was stored.
 */
package app.dispatch;

import androidx.compose.foundation.OverscrollEffect;
import androidx.compose.foundation.gestures.Orientation;
import androidx.compose.foundation.gestures.TargetedFlingBehavior;
import androidx.compose.foundation.gestures.snapping.SnapPosition;
import androidx.compose.foundation.layout.PaddingValues;
import androidx.compose.foundation.pager.LazyLayoutPagerKt;
import androidx.compose.foundation.pager.PageSize;
import androidx.compose.foundation.pager.PagerState;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.Alignment;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.ColorFilter;
import androidx.compose.ui.graphics.painter.Painter;
import androidx.compose.ui.input.nestedscroll.NestedScrollConnection;
import androidx.compose.ui.layout.ContentScale;

import coil3.ImageLoader;

import com.yy.myuko.core.ui.foundation.widgets.AsyncImageKt;
import com.yy.myuko.core.ui.foundation.widgets.ImageShimmerPolicy;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function4;

/**
 * Recomposition callback shared by the async image (mode 0) and the pager (mode 1);
 * the Object fields hold the mode's own argument types.
 */
public final class AsyncImageOrPagerContent implements Function2 {
    /**
     * Only ever 0 or 1, since each constructor assigns a literal.
     */
    public final int mode;
    public final Modifier modifier;
    /**
     * Mode 0 holds the image model as any Object; mode 1 holds a PagerState.
     */
    public final Object modelOrState;
    /**
     * A String in mode 0 and a PaddingValues in mode 1.
     */
    public final Object textOrPadding;
    public final boolean firstFlag;
    /**
     * An ImageLoader in mode 0 and an Orientation in mode 1.
     */
    public final Object loaderOrOrientation;
    /**
     * In mode 0, the first Painter; in mode 1, the fling behaviour.
     */
    public final Object painterOrFling;
    public final boolean secondFlag;
    /**
     * In mode 0, the second Painter; in mode 1, the overscroll effect.
     */
    public final Object painterOrOverscroll;
    public final int intArg;
    public final float floatArg;
    /**
     * In mode 0, a second Function1; in mode 1, the page size.
     */
    public final Object functionOrPageSize;
    /**
     * In mode 0, a third Function1; in mode 1, the nested scroll connection.
     */
    public final Object functionOrNestedScroll;
    /**
     * The only function field typed the same in both modes; it is passed as the first Function1
     * argument of either callee.
     */
    public final Function1 function;
    /**
     * An Alignment in mode 0 and an Alignment.Horizontal in mode 1.
     */
    public final Object alignmentOrHorizontal;
    /**
     * A ContentScale in mode 0 and an Alignment.Vertical in mode 1.
     */
    public final Object scaleOrVertical;
    /**
     * A ColorFilter in mode 0 and a SnapPosition in mode 1.
     */
    public final Object colorFilterOrSnap;
    /**
     * An ImageShimmerPolicy in mode 0 and a Function4 page content in mode 1.
     */
    public final Object shimmerOrContent;
    /**
     * flags1 to flags3 are forwarded in order right before the composer in both modes.
     */
    public final int flags1;
    public final int flags2;
    public final int flags3;

    /**
     * Pager constructor. Its parameters use the concrete pager types, so the casts in the default
     * branch of invoke cannot fail for instances built here; null values pass those casts
     * unchanged.
     */
    public AsyncImageOrPagerContent(Modifier modifier, PagerState modelOrState, PaddingValues textOrPadding, boolean firstFlag, Orientation loaderOrOrientation, TargetedFlingBehavior painterOrFling, boolean secondFlag, OverscrollEffect painterOrOverscroll, int intArg, float floatArg, PageSize functionOrPageSize, NestedScrollConnection functionOrNestedScroll, Function1 function, Alignment.Horizontal alignmentOrHorizontal, Alignment.Vertical scaleOrVertical, SnapPosition colorFilterOrSnap, Function4 shimmerOrContent, int flags1, int flags2, int flags3) {
        mode = 1;
        this.modifier = modifier;
        this.modelOrState = modelOrState;
        this.textOrPadding = textOrPadding;
        this.firstFlag = firstFlag;
        this.loaderOrOrientation = loaderOrOrientation;
        this.painterOrFling = painterOrFling;
        this.secondFlag = secondFlag;
        this.painterOrOverscroll = painterOrOverscroll;
        this.intArg = intArg;
        this.floatArg = floatArg;
        this.functionOrPageSize = functionOrPageSize;
        this.functionOrNestedScroll = functionOrNestedScroll;
        this.function = function;
        this.alignmentOrHorizontal = alignmentOrHorizontal;
        this.scaleOrVertical = scaleOrVertical;
        this.colorFilterOrSnap = colorFilterOrSnap;
        this.shimmerOrContent = shimmerOrContent;
        this.flags1 = flags1;
        this.flags2 = flags2;
        this.flags3 = flags3;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        // Mode 1 reaches the default branch; any other value set by a new constructor would also
        // go there and be cast to pager types.
        switch (mode) {
            case 0: {
                // These casts mirror the parameter types of the image constructor, so for mode 0
                // instances they only ever see those types or null.
                String text = (String) this.textOrPadding;
                ImageLoader imageLoader = (ImageLoader) this.loaderOrOrientation;
                Painter painter = (Painter) this.painterOrFling;
                Painter secondPainter = (Painter) this.painterOrOverscroll;
                Function1 secondFunction = (Function1) this.functionOrPageSize;
                Function1 thirdFunction = (Function1) this.functionOrNestedScroll;
                Alignment alignment = (Alignment) this.alignmentOrHorizontal;
                ContentScale contentScale = (ContentScale) this.scaleOrVertical;
                ColorFilter colorFilter = (ColorFilter) this.colorFilterOrSnap;
                ImageShimmerPolicy shimmerPolicy = (ImageShimmerPolicy) this.shimmerOrContent;
                Composer composer = (Composer) p1;
                // p2 must be a non-null Integer, or unboxing throws before the image content is
                // called.
                int intValue = (Integer) p2;
                // The argument order follows the callee, not the fields: the model comes first and
                // the modifier third, floatArg comes before the color filter, and intArg comes
                // after it, ahead of the two flags.
                return AsyncImageKt.asyncImageContent(this.modelOrState, text, modifier, imageLoader, painter, secondPainter, function, secondFunction, thirdFunction, alignment, contentScale, floatArg, colorFilter, intArg, firstFlag, secondFlag, shimmerPolicy, flags1, flags2, flags3, composer, intValue);
            }
            default: {
                PagerState pagerState = (PagerState) this.modelOrState;
                PaddingValues padding = (PaddingValues) this.textOrPadding;
                Orientation orientation = (Orientation) this.loaderOrOrientation;
                TargetedFlingBehavior flingBehavior = (TargetedFlingBehavior) this.painterOrFling;
                OverscrollEffect overscrollEffect = (OverscrollEffect) this.painterOrOverscroll;
                PageSize pageSize = (PageSize) this.functionOrPageSize;
                NestedScrollConnection nestedScrollConnection = (NestedScrollConnection) this.functionOrNestedScroll;
                Alignment.Horizontal horizontalAlignment = (Alignment.Horizontal) this.alignmentOrHorizontal;
                Alignment.Vertical verticalAlignment = (Alignment.Vertical) this.scaleOrVertical;
                SnapPosition snapPosition = (SnapPosition) this.colorFilterOrSnap;
                Function4 pageContent = (Function4) this.shimmerOrContent;
                Composer composer = (Composer) p1;
                int intValue = (Integer) p2;
                // Here the modifier comes first and the pager state second, which is the reverse
                // of the image call's order for those two values.
                return LazyLayoutPagerKt.c(modifier, pagerState, padding, firstFlag, orientation, flingBehavior, secondFlag, overscrollEffect, intArg, floatArg, pageSize, nestedScrollConnection, function, horizontalAlignment, verticalAlignment, snapPosition, pageContent, flags1, flags2, flags3, composer, intValue);
            }
        }
    }

    /**
     * Image constructor. Its parameter order differs from the pager constructor's, with the model
     * first and the modifier third, so the shared fields are filled from different positions.
     */
    public AsyncImageOrPagerContent(Object modelOrState, String textOrPadding, Modifier modifier, ImageLoader loaderOrOrientation, Painter painterOrFling, Painter painterOrOverscroll, Function1 function, Function1 functionOrPageSize, Function1 functionOrNestedScroll, Alignment alignmentOrHorizontal, ContentScale scaleOrVertical, float floatArg, ColorFilter colorFilterOrSnap, int intArg, boolean firstFlag, boolean secondFlag, ImageShimmerPolicy shimmerOrContent, int flags1, int flags2, int flags3) {
        mode = 0;
        this.modelOrState = modelOrState;
        this.textOrPadding = textOrPadding;
        this.modifier = modifier;
        this.loaderOrOrientation = loaderOrOrientation;
        this.painterOrFling = painterOrFling;
        this.painterOrOverscroll = painterOrOverscroll;
        this.function = function;
        this.functionOrPageSize = functionOrPageSize;
        this.functionOrNestedScroll = functionOrNestedScroll;
        this.alignmentOrHorizontal = alignmentOrHorizontal;
        this.scaleOrVertical = scaleOrVertical;
        this.floatArg = floatArg;
        this.colorFilterOrSnap = colorFilterOrSnap;
        this.intArg = intArg;
        this.firstFlag = firstFlag;
        this.secondFlag = secondFlag;
        this.shimmerOrContent = shimmerOrContent;
        this.flags1 = flags1;
        this.flags2 = flags2;
        this.flags3 = flags3;
    }
}
