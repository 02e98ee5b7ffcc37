/*
 * Packs every argument of a slider composable into one object so it can be replayed as a
 * two-argument Compose function that takes a Composer and an int. The first constructor sets id 0,
 * and the call goes to Material3's SliderKt.s. The second constructor takes the same values in a
 * different parameter order, sets id 1, and the call goes to
 * VerticalSliderKt.verticalSliderContent. Both branches pass the fields in one fixed order, so a
 * constructor's parameter order only affects how callers line up their arguments, not what the
 * target receives.
 */
package app.dispatch;

import androidx.compose.foundation.interaction.MutableInteractionSource;
import androidx.compose.material3.SliderColors;
import androidx.compose.material3.SliderKt;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;

import com.yy.myuko.feature.videoplayer.ui.progress.VerticalSliderKt;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;
import kotlin.ranges.ClosedFloatingPointRange;

public final class SliderContent implements Function2 {
    /** Selects which target the call is forwarded to; set by the chosen constructor. */
    public final int id;
    public final float value;
    public final Function1 onValueChange;
    public final Modifier modifier;
    public final boolean enabled;
    public final Function0 onValueChangeFinished;
    public final SliderColors colors;
    public final MutableInteractionSource interactionSource;
    public final int steps;
    public final Function3 thumb;
    public final Function3 track;
    public final ClosedFloatingPointRange valueRange;
    /**
     * changed, changed1 and defaults are stored as given. They are forwarded unchanged as the last
     * three captured arguments, ahead of the Composer and int supplied at call time.
     */
    public final int changed;
    public final int changed1;
    public final int defaults;

    public SliderContent(float value, Function1 onValueChange, Modifier modifier, boolean enabled, Function0 onValueChangeFinished,
            SliderColors colors, MutableInteractionSource interactionSource, int steps, Function3 thumb, Function3 track,
            ClosedFloatingPointRange valueRange, int changed, int changed1, int defaults) {
        // The id is fixed by this constructor rather than passed in, so an instance built here
        // always reaches SliderKt.s.
        this.id = 0;
        this.value = value;
        this.onValueChange = onValueChange;
        this.modifier = modifier;
        this.enabled = enabled;
        this.onValueChangeFinished = onValueChangeFinished;
        this.colors = colors;
        this.interactionSource = interactionSource;
        this.steps = steps;
        this.thumb = thumb;
        this.track = track;
        this.valueRange = valueRange;
        this.changed = changed;
        this.changed1 = changed1;
        this.defaults = defaults;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        switch (this.id) {
            case 0:
                // p2 is unboxed from Integer, so a null or non-Integer second argument throws
                // before the target runs.
                return SliderKt.s(this.value, this.onValueChange, this.modifier, this.enabled, this.onValueChangeFinished, this.colors, this.interactionSource, this.steps, this.thumb, this.track, this.valueRange, this.changed, this.changed1, this.defaults, (Composer) p1, ((Integer) p2).intValue());
            default:
                return VerticalSliderKt.verticalSliderContent(this.value, this.onValueChange, this.modifier, this.enabled, this.onValueChangeFinished, this.colors, this.interactionSource, this.steps, this.thumb, this.track, this.valueRange, this.changed, this.changed1, this.defaults, (Composer) p1, ((Integer) p2).intValue());
        }
    }

    /**
     * Takes valueRange, steps, onValueChangeFinished, interactionSource and colors in different
     * positions than the first constructor. Because the fifth parameter is a
     * ClosedFloatingPointRange here and a Function0 there, the argument types decide which
     * overload, and therefore which id, a call site gets. An instance built here always reaches
     * verticalSliderContent.
     */
    public SliderContent(float value, Function1 onValueChange, Modifier modifier, boolean enabled, ClosedFloatingPointRange valueRange,
            int steps, Function0 onValueChangeFinished, MutableInteractionSource interactionSource, SliderColors colors,
            Function3 thumb, Function3 track, int changed, int changed1, int defaults) {
        this.id = 1;
        this.value = value;
        this.onValueChange = onValueChange;
        this.modifier = modifier;
        this.enabled = enabled;
        this.valueRange = valueRange;
        this.steps = steps;
        this.onValueChangeFinished = onValueChangeFinished;
        this.interactionSource = interactionSource;
        this.colors = colors;
        this.thumb = thumb;
        this.track = track;
        this.changed = changed;
        this.changed1 = changed1;
        this.defaults = defaults;
    }
}
