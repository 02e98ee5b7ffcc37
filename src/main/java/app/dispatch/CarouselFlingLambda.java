/*
 * Captures every argument of either a carousel composable or the player progress slider, so that
 * invoke can call it again with a new Composer and flags. The two constructors map their arguments
 * into the shared generic fields differently. Each invoke branch casts them back using its own
 * mapping, so a constructor and its branch must change together. Variant 0 is the carousel and any
 * other value the progress slider. changed and defaults from the first call are forwarded beside
 * the new flags.
 */
package app.dispatch;

import androidx.compose.foundation.gestures.TargetedFlingBehavior;
import androidx.compose.foundation.layout.PaddingValues;
import androidx.compose.material3.carousel.CarouselKt;
import androidx.compose.material3.carousel.CarouselState;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;

import com.yy.myuko.feature.videoplayer.ui.PlayerControllerState;
import com.yy.myuko.feature.videoplayer.ui.progress.PlayerControllerDefaults;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function4;

/** Composable restart callback for a carousel or the player controls; {@code variant} selects which one. */
public final class CarouselFlingLambda implements Function2 {

    /**
     * Set only by the constructors: 0 for the carousel and 1 for the slider.
     */
    public final int variant;

    public final float firstSize;

    public final int defaults;

    public final Modifier modifier;

    public final int changed;

    /**
     * Holds a CarouselState for variant 0 and a PlayerControllerDefaults for variant 1. The slider
     * branch passes it as the instance argument of a static helper.
     */
    public final Object receiver;

    public final float secondSize;

    /**
     * firstArg, secondArg and thirdArg hold the fling behavior, content padding and content for
     * variant 0. For variant 1 they hold the click handler, change handler and controller state.
     */
    public final Object firstArg;

    public final Object thirdArg;

    public final boolean enabled;

    public final Object secondArg;

    /**
     * itemSpacing goes to firstSize and itemSizeMax to secondSize. Both are floats, so swapping
     * them at a call site still compiles.
     */
    public CarouselFlingLambda(CarouselState state, float itemSpacing, Modifier modifier, float itemSizeMax, TargetedFlingBehavior flingBehavior, boolean userScrollEnabled, PaddingValues contentPadding, Function4 content, int changed, int defaults) {
        this.variant = 0;
        this.receiver = state;
        this.firstSize = itemSpacing;
        this.modifier = modifier;
        this.secondSize = itemSizeMax;
        this.firstArg = flingBehavior;
        this.enabled = userScrollEnabled;
        this.secondArg = contentPadding;
        this.thirdArg = content;
        this.changed = changed;
        this.defaults = defaults;
    }

    /**
     * Uses the same fields with different meanings; here, for example, secondArg receives the
     * Function1 rather than padding.
     */
    public CarouselFlingLambda(PlayerControllerDefaults controllerDefaults, float firstSize, boolean enabled, float secondSize, Function0 onClick, Function1 onChange, PlayerControllerState state, Modifier modifier, int changed, int defaults) {
        this.variant = 1;
        this.receiver = controllerDefaults;
        this.firstSize = firstSize;
        this.enabled = enabled;
        this.secondSize = secondSize;
        this.firstArg = onClick;
        this.secondArg = onChange;
        this.thirdArg = state;
        this.modifier = modifier;
        this.changed = changed;
        this.defaults = defaults;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        switch (this.variant) {
            case 0: {
                Composer composer = (Composer) obj;
                int flags = ((Integer) obj2).intValue();
                CarouselState carouselState = (CarouselState) this.receiver;
                TargetedFlingBehavior flingBehavior = (TargetedFlingBehavior) this.firstArg;
                PaddingValues paddingValues = (PaddingValues) this.secondArg;
                Function4 function4 = (Function4) this.thirdArg;
                // The argument order follows the carousel parameter list, with modifier third,
                // while the slider branch passes modifier after the state.
                return CarouselKt.a(carouselState, this.firstSize, this.modifier, this.secondSize, flingBehavior, this.enabled, paddingValues, function4, this.changed, this.defaults, composer, flags);
            }
            default: {
                Composer composer = (Composer) obj;
                int flags = ((Integer) obj2).intValue();
                return PlayerControllerDefaults.restartProgressSlider((PlayerControllerDefaults) this.receiver, this.firstSize, this.enabled, this.secondSize, (Function0) this.firstArg, (Function1) this.secondArg, (PlayerControllerState) this.thirdArg, this.modifier, this.changed, this.defaults, composer, flags);
            }
        }
    }
}
