/*
 * Carries every parameter of a full Material 3 text field call, twenty-seven values, so the field
 * can be re-run as a two-argument Compose content function. invoke casts the Composer and unboxes
 * the Integer, then passes all stored values in constructor order to OutlinedTextFieldKt.f for
 * variant 0 or to TextFieldKt.e for any other variant. Both targets receive the same list, so the
 * two field styles share one capture layout. The order of the seven slot lambdas and the four flag
 * ints must stay exactly as stored.
 */
package app.dispatch;

import androidx.compose.foundation.interaction.MutableInteractionSource;
import androidx.compose.foundation.text.KeyboardActions;
import androidx.compose.foundation.text.KeyboardOptions;
import androidx.compose.material3.OutlinedTextFieldKt;
import androidx.compose.material3.TextFieldColors;
import androidx.compose.material3.TextFieldKt;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.Shape;
import androidx.compose.ui.text.TextStyle;
import androidx.compose.ui.text.input.VisualTransformation;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class TextFieldComposable implements Function2 {
    // Selects the outlined (0) or filled text field.
    public final int variant;
    /**
     * The text and its change callback are the first two arguments to both targets.
     */
    public final String text;
    public final Function1 onTextChange;
    public final Modifier modifier;
    public final boolean firstOption;
    public final boolean secondOption;
    public final TextStyle textStyle;
    /**
     * The seven composable slots are forwarded in declaration order; their positions, not their
     * names, decide which target parameter each one fills.
     */
    public final Function2 firstSlot;
    public final Function2 secondSlot;
    public final Function2 thirdSlot;
    public final Function2 fourthSlot;
    public final Function2 fifthSlot;
    public final Function2 sixthSlot;
    public final Function2 seventhSlot;
    public final boolean isError;
    /**
     * The visual transformation, keyboard options and keyboard actions follow isError directly in
     * both calls.
     */
    public final VisualTransformation visualTransformation;
    public final KeyboardOptions keyboardOptions;
    public final KeyboardActions keyboardActions;
    public final boolean thirdOption;
    public final int firstNumber;
    public final int secondNumber;
    public final MutableInteractionSource interactionSource;
    public final Shape shape;
    public final TextFieldColors colors;
    /**
     * The four flag ints are passed after the colours and before the Composer, in the same order
     * they were stored.
     */
    public final int firstFlags;
    public final int secondFlags;
    public final int thirdFlags;
    public final int fourthFlags;

    /**
     * The variant parameter comes last, after all the values the target calls need, and is not
     * forwarded to them.
     */
    public TextFieldComposable(String text, Function1 onTextChange, Modifier modifier, boolean firstOption, boolean secondOption, TextStyle textStyle,
            Function2 firstSlot, Function2 secondSlot, Function2 thirdSlot, Function2 fourthSlot, Function2 fifthSlot,
            Function2 sixthSlot, Function2 seventhSlot, boolean isError, VisualTransformation visualTransformation,
            KeyboardOptions keyboardOptions, KeyboardActions keyboardActions, boolean thirdOption, int firstNumber, int secondNumber,
            MutableInteractionSource interactionSource, Shape shape, TextFieldColors colors, int firstFlags, int secondFlags, int thirdFlags, int fourthFlags,
            int variant) {
        this.variant = variant;
        this.text = text;
        this.onTextChange = onTextChange;
        this.modifier = modifier;
        this.firstOption = firstOption;
        this.secondOption = secondOption;
        this.textStyle = textStyle;
        this.firstSlot = firstSlot;
        this.secondSlot = secondSlot;
        this.thirdSlot = thirdSlot;
        this.fourthSlot = fourthSlot;
        this.fifthSlot = fifthSlot;
        this.sixthSlot = sixthSlot;
        this.seventhSlot = seventhSlot;
        this.isError = isError;
        this.visualTransformation = visualTransformation;
        this.keyboardOptions = keyboardOptions;
        this.keyboardActions = keyboardActions;
        this.thirdOption = thirdOption;
        this.firstNumber = firstNumber;
        this.secondNumber = secondNumber;
        this.interactionSource = interactionSource;
        this.shape = shape;
        this.colors = colors;
        this.firstFlags = firstFlags;
        this.secondFlags = secondFlags;
        this.thirdFlags = thirdFlags;
        this.fourthFlags = fourthFlags;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object p1, Object p2) {
        int variant = this.variant;
        // The Composer cast happens before the switch, while each branch unboxes p2 itself; a null
        // p2 still fails in either branch.
        Composer composer = (Composer) p1;
        switch (variant) {
            case 0:
                int intValue = ((Integer) p2).intValue();
                // Values are passed in the same order as the constructor's parameters, so a new
                // stored field must be inserted at the matching position in both calls.
                return OutlinedTextFieldKt.f(this.text, this.onTextChange, this.modifier, this.firstOption, this.secondOption, this.textStyle,
                        this.firstSlot, this.secondSlot, this.thirdSlot, this.fourthSlot, this.fifthSlot, this.sixthSlot, this.seventhSlot,
                        this.isError, this.visualTransformation, this.keyboardOptions, this.keyboardActions, this.thirdOption,
                        this.firstNumber, this.secondNumber, this.interactionSource, this.shape, this.colors,
                        this.firstFlags, this.secondFlags, this.thirdFlags, this.fourthFlags, composer, intValue);
            default:
                int intValue2 = ((Integer) p2).intValue();
                // Mirrors the outlined call argument for argument, with only the target method
                // differing, so any change to one list must be repeated here.
                return TextFieldKt.e(this.text, this.onTextChange, this.modifier, this.firstOption, this.secondOption, this.textStyle,
                        this.firstSlot, this.secondSlot, this.thirdSlot, this.fourthSlot, this.fifthSlot, this.sixthSlot, this.seventhSlot,
                        this.isError, this.visualTransformation, this.keyboardOptions, this.keyboardActions, this.thirdOption,
                        this.firstNumber, this.secondNumber, this.interactionSource, this.shape, this.colors,
                        this.firstFlags, this.secondFlags, this.thirdFlags, this.fourthFlags, composer, intValue2);
        }
    }
}
