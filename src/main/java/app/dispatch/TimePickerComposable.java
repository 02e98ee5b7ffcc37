/*
 * Calls one of three TimePickerKt Composables with the captured state, modifier and colors.
 * Between the Composer and the Integer from invoke it places the stored flags.
 */
package app.dispatch;

import androidx.compose.material3.TimePickerColors;
import androidx.compose.material3.TimePickerKt;
import androidx.compose.material3.TimePickerState;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;

import kotlin.jvm.functions.Function2;

/**
 * TimePickerKt Composable dispatch implementations taking
 * (state, modifier, colors) plus the composer and change flags.
 */
public final class TimePickerComposable implements Function2 {

    public final int selector;
    public final Modifier modifier;
    public final TimePickerColors colors;
    public final TimePickerState state;
    public final int flags;

    /**
     * This constructor takes colors before state and always sets selector 2, which reaches the
     * default branch, TimePickerKt.i. The other constructor takes state before colors and an
     * explicit selector.
     */
    public TimePickerComposable(Modifier modifier, TimePickerColors colors, TimePickerState state, int flags) {
        this.selector = 2;
        this.modifier = modifier;
        this.colors = colors;
        this.state = state;
        this.flags = flags;
    }

    public TimePickerComposable(Modifier modifier, TimePickerState state, TimePickerColors colors, int flags, int selector) {
        this.selector = selector;
        this.modifier = modifier;
        this.state = state;
        this.colors = colors;
        this.flags = flags;
    }

    @Override
    public Object invoke(Object p1, Object p2) {
        // Selectors 0 and 1 choose e and K; 2 and every other value reach i. All three receive
        // state, modifier, colors, composer, flags and then p2 in the same order.
        switch (selector) {
            case 0: return TimePickerKt.e(
                state, modifier, colors,
                (Composer) p1, flags, (Integer) p2);
            case 1: return TimePickerKt.K(
                state, modifier, colors,
                (Composer) p1, flags, (Integer) p2);
            default: return TimePickerKt.i(
                state, modifier, colors,
                (Composer) p1, flags, (Integer) p2);
        }
    }
}
