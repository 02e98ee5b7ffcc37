/*
 * Holds the values for one of two draw callbacks and runs it when given the draw scope. Kind 0
 * passes them with a ContentDrawScope to CarouselKt.p; kind 1 passes them with a DrawScope to
 * drawShimmerBehind.
 */
package app.dispatch;

import androidx.compose.material3.carousel.CarouselKt;
import androidx.compose.material3.carousel.CarouselPageSize;
import androidx.compose.material3.carousel.CarouselState;
import androidx.compose.runtime.State;
import androidx.compose.ui.graphics.Brush;
import androidx.compose.ui.graphics.drawscope.ContentDrawScope;
import androidx.compose.ui.graphics.drawscope.DrawScope;

import com.yy.myuko.core.ui.foundation.widgets.ImageShimmerKt;

import kotlin.jvm.functions.Function1;

public final class CarouselDrawFunction implements Function1 {
    public final int kind;
    public final long seed;
    public final Object firstArg;
    public final Object secondArg;
    public final float fraction;

    /**
     * Parameter order here is fraction then seed, the reverse of the other constructor, so check
     * positions when editing calls.
     */
    public CarouselDrawFunction(CarouselPageSize carouselPageSize, CarouselState carouselState, float fraction, long seed) {
        this.kind = 0;
        this.firstArg = carouselPageSize;
        this.secondArg = carouselState;
        this.fraction = fraction;
        this.seed = seed;
    }

    public CarouselDrawFunction(long seed, State firstArg, Brush secondArg, float fraction) {
        this.kind = 1;
        this.seed = seed;
        this.firstArg = firstArg;
        this.secondArg = secondArg;
        this.fraction = fraction;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (kind) {
            case 0:
                return CarouselKt.p((CarouselPageSize) firstArg, (CarouselState) secondArg, this.fraction, this.seed, (ContentDrawScope) obj);
            default:
                return ImageShimmerKt.drawShimmerBehind(this.seed, (State) firstArg, (Brush) secondArg, this.fraction, (DrawScope) obj);
        }
    }
}
