/*
 * Holds the arguments of one of three Material3 composable calls and replays them when invoked
 * with a Composer and flag word. Kind 0 runs a SearchBarKt call, kind 1 one SliderDefaults call,
 * and any other kind a second SliderDefaults call. The second constructor always builds kind 0,
 * storing its Function1 in defaults and its Shape in second. The first constructor takes kind as
 * an argument and stores a SliderDefaults instance and a slider state. The Object-typed fields
 * therefore change meaning with kind, and invoke casts them accordingly.
 */
package app.dispatch;

import androidx.compose.material3.RangeSliderState;
import androidx.compose.material3.SearchBarColors;
import androidx.compose.material3.SearchBarKt;
import androidx.compose.material3.SliderColors;
import androidx.compose.material3.SliderDefaults;
import androidx.compose.material3.SliderState;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.Shape;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

// Shared lambda class; kind selects which composable body runs.
public final class SliderComposableLambda implements Function2 {
    public final int kind;
    public final boolean enabled;
    public final float startFraction;
    public final float endFraction;
    public final int flags;
    public final int extraFlags;
    /**
     * Holds a SliderDefaults for non-zero kinds, but the Function1 change callback for kind 0.
     */
    public final Object defaults;
    /**
     * Holds a RangeSliderState for kind 1, a SliderState for other non-zero kinds, and a Shape for
     * kind 0.
     */
    public final Object second;
    public final Modifier modifier;
    public final Object colors;
    public final Function2 content;
    public final Function3 valueContent;

    /**
     * Kind must be non-zero here, since kind 0 would cast this SliderDefaults to Function1 in
     * invoke. Kind 1 needs second to be a RangeSliderState, and any other kind needs a
     * SliderState.
     */
    public SliderComposableLambda(SliderDefaults defaults, Object second, Modifier modifier, boolean enabled, SliderColors colors, Function2 content, Function3 valueContent, float startFraction, float endFraction, int flags, int extraFlags, int kind) {
        this.kind = kind;
        this.defaults = defaults;
        this.second = second;
        this.modifier = modifier;
        this.enabled = enabled;
        this.colors = colors;
        this.content = content;
        this.valueContent = valueContent;
        this.startFraction = startFraction;
        this.endFraction = endFraction;
        this.flags = flags;
        this.extraFlags = extraFlags;
    }

    public SliderComposableLambda(Function2 content, boolean enabled, Function1 onChange, Modifier modifier, Shape shape, SearchBarColors colors, float startFraction, float endFraction, Function3 valueContent, int flags, int extraFlags) {
        this.kind = 0;
        this.content = content;
        this.enabled = enabled;
        this.defaults = onChange;
        this.modifier = modifier;
        this.second = shape;
        this.colors = colors;
        this.startFraction = startFraction;
        this.endFraction = endFraction;
        this.valueContent = valueContent;
        this.flags = flags;
        this.extraFlags = extraFlags;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object p1, Object p2) {
        switch (this.kind) {
            case 0:
                return SearchBarKt.e(this.content, this.enabled, (Function1) this.defaults, this.modifier, (Shape) this.second, (SearchBarColors) this.colors, this.startFraction, this.endFraction, this.valueContent, this.flags, this.extraFlags, (Composer) p1, ((Integer) p2).intValue());
            case 1:
                // The stored defaults instance is passed as the first argument of a static call
                // rather than used as a receiver.
                SliderDefaults sliderDefaults = (SliderDefaults) this.defaults;
                return SliderDefaults.m(sliderDefaults, (RangeSliderState) this.second, this.modifier, this.enabled, (SliderColors) this.colors, this.content, this.valueContent, this.startFraction, this.endFraction, this.flags, this.extraFlags, (Composer) p1, ((Integer) p2).intValue());
            default:
                SliderDefaults sliderDefaults2 = (SliderDefaults) this.defaults;
                return SliderDefaults.r(sliderDefaults2, (SliderState) this.second, this.modifier, this.enabled, (SliderColors) this.colors, this.content, this.valueContent, this.startFraction, this.endFraction, this.flags, this.extraFlags, (Composer) p1, ((Integer) p2).intValue());
        }
    }
}
