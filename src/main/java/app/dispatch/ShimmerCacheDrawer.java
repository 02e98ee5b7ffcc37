/*
 * Adapts two drawing routines to a one-argument function over a draw scope, and the constructor
 * overload decides the route. The State overload sets selector 0 for cached image shimmer drawing.
 * The List overload sets selector 1 for drawing the vertical draggable progress bar. Both routes
 * forward the two long values and the payload unchanged.
 */
package app.dispatch;

import androidx.compose.runtime.State;
import androidx.compose.ui.draw.CacheDrawScope;
import androidx.compose.ui.graphics.drawscope.DrawScope;

import com.yy.myuko.core.ui.foundation.widgets.ImageShimmerKt;
import com.yy.myuko.feature.videoplayer.ui.vertical.VerticalDraggableProgressBarKt;

import java.util.List;

import kotlin.jvm.functions.Function1;

public final class ShimmerCacheDrawer implements Function1 {
    public final int selector;
    public final long firstValue;
    public final long secondValue;
    /**
     * Holds either a State or a List, and invoke casts it back by selector. The constructors
     * always set the selector to match the payload type they store.
     */
    public final Object payload;

    public ShimmerCacheDrawer(long firstValue, long secondValue, State payload) {
        selector = 0;
        this.firstValue = firstValue;
        this.secondValue = secondValue;
        this.payload = payload;
    }

    public ShimmerCacheDrawer(List payload, long firstValue, long secondValue) {
        selector = 1;
        this.firstValue = firstValue;
        this.payload = payload;
        this.secondValue = secondValue;
    }

    @Override
    public final Object invoke(Object input) {
        switch (selector) {
            case 0: {
                State payload = (State)this.payload;
                CacheDrawScope scope = (CacheDrawScope)input;
                return ImageShimmerKt.drawShimmerWithCache(firstValue, secondValue, payload, scope);
            }
            default: {
                List payload = (List)this.payload;
                long secondValue = this.secondValue;
                DrawScope scope = (DrawScope)input;
                // The argument order differs from the shimmer call: here the payload list sits
                // between the two long values.
                return VerticalDraggableProgressBarKt.drawProgressBar(firstValue, payload, secondValue, scope);
            }
        }
    }
}
