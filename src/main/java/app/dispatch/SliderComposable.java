/*
 * Composable lambda that stores every argument for one of three SliderDefaults methods and
 * forwards them when invoked with a Composer and a boxed change mask. Kinds 0 and 1 pass
 * sliderState as a SliderState to e and d respectively, and any other kind passes it as a
 * RangeSliderState to a. The general constructor takes kind explicitly, while the shorter one
 * always builds kind 1.
 */
package app.dispatch;

import androidx.compose.material3.RangeSliderState;
import androidx.compose.material3.SliderColors;
import androidx.compose.material3.SliderDefaults;
import androidx.compose.material3.SliderState;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

public final class SliderComposable implements Function2 {
    public final SliderColors colors;
    public final SliderDefaults defaults;
    public final boolean enabled;
    public final int flags;
    public final int interactionCount;
    public final int kind;
    public final float maxValue;
    public final float minValue;
    public final Modifier modifier;
    /**
     * Typed as Object so that one field can hold either a SliderState or a RangeSliderState. The
     * kind given to the constructor must match the stored type, or the cast in invoke throws
     * ClassCastException.
     */
    public final Object sliderState;
    public final Function2 steps;
    public final Function3 thumb;
    public final float valueRange;

    /**
     * minValue comes third here, right after sliderState, whereas the kind-1 constructor takes it
     * after thumb; both store it in the same field, so the forwarded order is unchanged.
     */
    public SliderComposable(SliderDefaults defaults, Object sliderState, float minValue, Modifier modifier, boolean enabled, SliderColors colors, Function2 steps, Function3 thumb, float maxValue, float valueRange, int interactionCount, int flags, int kind) {
        this.kind = kind;
        this.defaults = defaults;
        this.sliderState = sliderState;
        this.minValue = minValue;
        this.modifier = modifier;
        this.enabled = enabled;
        this.colors = colors;
        this.steps = steps;
        this.thumb = thumb;
        this.maxValue = maxValue;
        this.valueRange = valueRange;
        this.interactionCount = interactionCount;
        this.flags = flags;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object composer, Object changed) {
        // Every branch forwards the same fields in the same order; only the callee and the cast of
        // sliderState differ between branches.
        switch (this.kind) {
            case 0:
                return SliderDefaults.e(this.defaults, (SliderState) this.sliderState, this.minValue, this.modifier, this.enabled, this.colors, this.steps, this.thumb, this.maxValue, this.valueRange, this.interactionCount, this.flags, (Composer) composer, ((Integer) changed).intValue());
            case 1:
                return SliderDefaults.d(this.defaults, (SliderState) this.sliderState, this.minValue, this.modifier, this.enabled, this.colors, this.steps, this.thumb, this.maxValue, this.valueRange, this.interactionCount, this.flags, (Composer) composer, ((Integer) changed).intValue());
            default:
                return SliderDefaults.a(this.defaults, (RangeSliderState) this.sliderState, this.minValue, this.modifier, this.enabled, this.colors, this.steps, this.thumb, this.maxValue, this.valueRange, this.interactionCount, this.flags, (Composer) composer, ((Integer) changed).intValue());
        }
    }

    /**
     * Accepts only a SliderState, so it can build the kind-1 case but never the range-slider case.
     */
    public SliderComposable(SliderDefaults defaults, SliderState sliderState, Modifier modifier, boolean enabled, SliderColors colors, Function2 steps, Function3 thumb, float minValue, float maxValue, float valueRange, int interactionCount, int flags) {
        this.kind = 1;
        this.defaults = defaults;
        this.sliderState = sliderState;
        this.modifier = modifier;
        this.enabled = enabled;
        this.colors = colors;
        this.steps = steps;
        this.thumb = thumb;
        this.minValue = minValue;
        this.maxValue = maxValue;
        this.valueRange = valueRange;
        this.interactionCount = interactionCount;
        this.flags = flags;
    }
}
