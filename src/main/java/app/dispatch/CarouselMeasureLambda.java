/*
 * Captures the carousel measurement inputs so a two-float callback can forward them, plus the two
 * floats it receives, to CarouselKt.i for kind 0 or to CarouselKt.n for any other kind.
 */
package app.dispatch;

import androidx.compose.material3.carousel.CarouselKt;
import androidx.compose.material3.carousel.CarouselState;
import androidx.compose.ui.unit.Density;

import kotlin.jvm.functions.Function2;

public final class CarouselMeasureLambda implements Function2 {
    public final int kind;
    public final Density density;
    public final float start;
    public final CarouselState state;
    public final float lower;
    public final float upper;

    @Override
    public final Object invoke(Object seedSize, Object caretSize) {
        int lambdaKind = this.kind;
        // Both arguments are unboxed before the switch, so a null or non-Float argument throws
        // before a branch is chosen.
        float seedValue = (Float) seedSize;
        float caretValue = (Float) caretSize;
        switch (lambdaKind) {
            case 0:
                return CarouselKt.i(density, start, state, lower, upper, seedValue, caretValue);
            default:
                return CarouselKt.n(density, start, state, lower, upper, seedValue, caretValue);
        }
    }

    /**
     * The kind is the last parameter; density through upper are stored unchanged and passed on in
     * the same order.
     */
    public CarouselMeasureLambda(Density density, float f, CarouselState state, float lower, float upper, int i) {
        this.kind = i;
        this.density = density;
        this.start = f;
        this.state = state;
        this.lower = lower;
        this.upper = upper;
    }
}
