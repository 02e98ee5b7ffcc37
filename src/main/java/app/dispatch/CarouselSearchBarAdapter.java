/*
 * Adapts a two-argument composable lambda (Composer, change flags) to either a carousel or a
 * search-bar library entry point, with every other parameter fixed at construction. Each
 * constructor sets kind itself, 0 for the carousel overload and 1 for the search-bar overload.
 * invoke switches on that kind and casts the shared Object fields back to the types that
 * constructor stored. Because the fields are shared, their names fit only one path: the carousel
 * stores PaddingValues in shape and a Function4 in colorsHolder, while the search bar stores a
 * Function2 in flingBehavior.
 */
package app.dispatch;

import androidx.compose.foundation.gestures.TargetedFlingBehavior;
import androidx.compose.foundation.layout.PaddingValues;
import androidx.compose.material3.SearchBarColors;
import androidx.compose.material3.SearchBarKt;
import androidx.compose.material3.SearchBarState;
import androidx.compose.material3.carousel.CarouselKt;
import androidx.compose.material3.carousel.CarouselState;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.Shape;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function4;

public final class CarouselSearchBarAdapter implements Function2 {
    /**
     * Set only by the constructors, to 0 or 1, never by a caller, which keeps each cast in invoke
     * matched to what was stored.
     */
    public final int kind;
    public final Object carouselState;
    public final float startSize;
    public final Modifier modifier;
    public final float endSize;
    public final Object flingBehavior;
    public final Object shape;
    public final Object colorsHolder;
    public final int startCount;
    public final int endCount;

    /**
     * Search-bar constructor: the state, lambda, shape and colors go into the shared fields, and
     * kind 1 sends invoke to the default branch.
     */
    public CarouselSearchBarAdapter(
            SearchBarState carouselState,
            Function2 flingBehavior,
            Modifier modifier,
            Shape shape,
            SearchBarColors colorsHolder,
            float startSize,
            float endSize,
            int startCount,
            int endCount
    ) {
        this.kind = 1;
        this.carouselState = carouselState;
        this.flingBehavior = flingBehavior;
        this.modifier = modifier;
        this.shape = shape;
        this.colorsHolder = colorsHolder;
        this.startSize = startSize;
        this.endSize = endSize;
        this.startCount = startCount;
        this.endCount = endCount;
    }

    @Override
    public final Object invoke(Object content, Object changed) {
        switch (kind) {
            // Carousel path: the fields are cast back to the carousel types and passed in the
            // order the second constructor received them, followed by the composer and the
            // change-flag Integer.
            case 0: return CarouselKt.j((CarouselState) carouselState, startSize, modifier, endSize, (TargetedFlingBehavior) flingBehavior, (PaddingValues) shape, (Function4) colorsHolder, startCount, endCount, (Composer) content, (Integer) changed);
            // Any kind other than 0 lands here, and the argument order mirrors the first
            // constructor's parameter order.
            default: return SearchBarKt.g((SearchBarState) carouselState, (Function2) flingBehavior, modifier, (Shape) shape, (SearchBarColors) colorsHolder, startSize, endSize, startCount, endCount, (Composer) content, (Integer) changed);
        }
    }

    /**
     * Carousel constructor, kind 0.
     */
    public CarouselSearchBarAdapter(
            CarouselState carouselState,
            float startSize,
            Modifier modifier,
            float endSize,
            TargetedFlingBehavior flingBehavior,
            PaddingValues shape,
            Function4 colorsHolder,
            int startCount,
            int endCount
    ) {
        this.kind = 0;
        this.carouselState = carouselState;
        this.startSize = startSize;
        this.modifier = modifier;
        this.endSize = endSize;
        this.flingBehavior = flingBehavior;
        this.shape = shape;
        this.colorsHolder = colorsHolder;
        this.startCount = startCount;
        this.endCount = endCount;
    }
}
