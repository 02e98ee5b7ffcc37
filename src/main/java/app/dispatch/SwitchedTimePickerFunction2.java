/*
 * Captures a Material 3 time picker's state, modifier, colors and three ints as a Function2 that
 * Compose calls with a Composer and change mask. The two constructors differ only in parameter
 * order and in the kind they set. The first sets kind 0 and routes to TimePickerKt.v; the second
 * sets kind 1 and routes to TimePickerKt.p. Both branches pass the fields in the same fixed order,
 * so the choice of constructor decides only which call runs.
 */
package app.dispatch;

import androidx.compose.material3.TimePickerColors;
import androidx.compose.material3.TimePickerKt;
import androidx.compose.material3.TimePickerState;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;

import kotlin.jvm.functions.Function2;

public final class SwitchedTimePickerFunction2 implements Function2 {
    // Selects which time picker call invoke() performs.
    public final int kind;

    public final TimePickerState state;

    public final Modifier modifier;

    public final TimePickerColors colors;

    public final int firstNumber;

    public final int secondNumber;

    public final int thirdNumber;

    /**
     * The parameters interleave ints and objects, but each is stored by name, so firstNumber,
     * secondNumber and thirdNumber reach the call in the same positions as with the other
     * constructor.
     */
    public SwitchedTimePickerFunction2(Modifier modifier, int firstNumber, TimePickerState state, int secondNumber, TimePickerColors colors, int thirdNumber) {
        this.kind = 0;
        this.modifier = modifier;
        this.firstNumber = firstNumber;
        this.state = state;
        this.secondNumber = secondNumber;
        this.colors = colors;
        this.thirdNumber = thirdNumber;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object composerArg, Object changed) {
        Composer composer = (Composer) composerArg;
        // Unboxed once, before the switch, so a null change mask throws here whatever the kind.
        int changedValue = ((Integer) changed).intValue();
        switch (this.kind) {
            case 0:
                return TimePickerKt.v(this.state, this.modifier, this.colors, this.firstNumber, this.secondNumber, this.thirdNumber, composer, changedValue);
            default:
                return TimePickerKt.p(this.state, this.modifier, this.colors, this.firstNumber, this.secondNumber, this.thirdNumber, composer, changedValue);
        }
    }

    public SwitchedTimePickerFunction2(TimePickerState state, Modifier modifier, TimePickerColors colors, int firstNumber, int secondNumber, int thirdNumber) {
        this.kind = 1;
        this.state = state;
        this.modifier = modifier;
        this.colors = colors;
        this.firstNumber = firstNumber;
        this.secondNumber = secondNumber;
        this.thirdNumber = thirdNumber;
    }
}
