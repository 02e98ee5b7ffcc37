/*
 * Captures a clock-face time picker state with its modifier, colors, a boolean and two ints. It
 * then completes one of two TimePickerKt calls once a composer and change flags arrive.
 */
package app.dispatch;

import androidx.compose.material3.AnalogTimePickerState;
import androidx.compose.material3.TimePickerColors;
import androidx.compose.material3.TimePickerKt;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;

import kotlin.jvm.functions.Function2;

/**
 * {@link Function2} capture used for time-picker composable thunks where we bind
 * a state, a modifier, a colors bundle, a boolean, and two int args.
 *
 * <p>Selector mapping:
 * <ul>
 * <li>0 &rarr; {@code TimePickerKt.J(...)}</li>
 * <li>any other &rarr; {@code TimePickerKt.I(...)}</li>
 * </ul>
 */
public final class TimePickerComposable2 implements Function2 {
    public final AnalogTimePickerState state;

    public final Modifier modifier;

    public final TimePickerColors colors;

    public final boolean flag;

    /**
     * Passed through as the fifth and sixth arguments; nothing here reads or changes them.
     */
    public final int intArg1;

    public final int intArg2;

    public final int selector;

    /**
     * Stores every value unchanged and takes selector as given, so any value other than 0 leads to
     * TimePickerKt.I.
     */
    public TimePickerComposable2(
        AnalogTimePickerState state,
        Modifier modifier,
        TimePickerColors colors,
        boolean flag,
        int intArg1,
        int intArg2,
        int selector
    ) {
        this.state = state;
        this.modifier = modifier;
        this.colors = colors;
        this.flag = flag;
        this.intArg1 = intArg1;
        this.intArg2 = intArg2;
        this.selector = selector;
    }

    /**
     * Every field is final, so each invoke reuses the same captured values; changeFlags must be an
     * Integer or the cast throws.
     */
    @Override
    public Object invoke(Object composer, Object changeFlags) {
        // Both calls take identical argument lists, so changing selector changes only the callee,
        // never how the captured values are passed.
        switch (selector) {
            case 0:
                return TimePickerKt.J(
                        state,
                        modifier,
                        colors,
                        flag,
                        intArg1,
                        intArg2,
                        (Composer) composer,
                        (Integer) changeFlags);
            default:
                return TimePickerKt.I(
                        state,
                        modifier,
                        colors,
                        flag,
                        intArg1,
                        intArg2,
                        (Composer) composer,
                        (Integer) changeFlags);
        }
    }
}
