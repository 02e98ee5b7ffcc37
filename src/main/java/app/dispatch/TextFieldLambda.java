/*
 * Captures the full argument list of a text field composable so it can be invoked again as a
 * (Composer, Integer) callback. Kind 0 routes to OutlinedTextFieldKt.e and any other kind to
 * TextFieldKt.d. Both branches receive the same 27 captured values in the same order, followed by
 * the Composer and the unboxed Integer. Since the branches differ only in the callee, a field
 * added here must be passed in both calls.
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
import androidx.compose.ui.text.input.TextFieldValue;
import androidx.compose.ui.text.input.VisualTransformation;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class TextFieldLambda implements Function2 {
    public final int kind;
    public final TextFieldValue value;
    public final Function1 onValueChange;
    public final Modifier modifier;
    public final boolean enabled;
    public final boolean readOnly;
    public final TextStyle textStyle;
    /**
     * The seven Function2 slots from label through supporting are forwarded as they are; invoke
     * never calls them itself.
     */
    public final Function2 label;
    public final Function2 placeholder;
    public final Function2 leading;
    public final Function2 trailing;
    public final Function2 prefix;
    public final Function2 suffix;
    public final Function2 supporting;
    public final boolean isError;
    public final VisualTransformation transformation;
    public final KeyboardOptions keyboardOptions;
    public final KeyboardActions keyboardActions;
    public final boolean singleLine;
    /**
     * maxLines and minLines come from constructor parameters i and i2 in that order and are
     * forwarded without any range check.
     */
    public final int maxLines;
    public final int minLines;
    public final MutableInteractionSource source;
    public final Shape shape;
    public final TextFieldColors colors;
    /**
     * int1 to int4 come from i3 to i6 and are passed after colors, ahead of the int that invoke
     * receives.
     */
    public final int int1;
    public final int int2;
    public final int int3;
    public final int int4;

    @Override
    public final Object invoke(Object changed, Object param2) {
        int lambdaKind = this.kind;
        switch (lambdaKind) {
            // Only 0 selects the outlined variant; 1, 2 or any other value takes default.
            case 0:
                Composer composer = (Composer) changed;
                int intValue = (Integer) param2;
                return OutlinedTextFieldKt.e(value, onValueChange, modifier, enabled, readOnly, textStyle, label, placeholder, leading, trailing, prefix, suffix, supporting, isError, transformation, keyboardOptions, keyboardActions, singleLine, maxLines, minLines, source, shape, colors, int1, int2, int3, int4, composer, intValue);
            default:
                Composer composer2 = (Composer) changed;
                int intValue2 = (Integer) param2;
                return TextFieldKt.d(value, onValueChange, modifier, enabled, readOnly, textStyle, label, placeholder, leading, trailing, prefix, suffix, supporting, isError, transformation, keyboardOptions, keyboardActions, singleLine, maxLines, minLines, source, shape, colors, int1, int2, int3, int4, composer2, intValue2);
        }
    }

    /**
     * The selector is the last parameter, i7, after the four trailing ints; for example, a call
     * ending in 0, 0, 0, 0, 1 takes the TextFieldKt.d branch.
     */
    public TextFieldLambda(TextFieldValue textFieldValue, Function1 function1, Modifier modifier, boolean z, boolean z2, TextStyle textStyle, Function2 function2, Function2 function22, Function2 function23, Function2 function24, Function2 function25, Function2 function26, Function2 function27, boolean z3, VisualTransformation visualTransformation, KeyboardOptions keyboardOptions, KeyboardActions keyboardActions, boolean z4, int i, int i2, MutableInteractionSource mutableInteractionSource, Shape shape, TextFieldColors textFieldColors, int i3, int i4, int i5, int i6, int i7) {
        this.kind = i7;
        this.value = textFieldValue;
        this.onValueChange = function1;
        this.modifier = modifier;
        this.enabled = z;
        this.readOnly = z2;
        this.textStyle = textStyle;
        this.label = function2;
        this.placeholder = function22;
        this.leading = function23;
        this.trailing = function24;
        this.prefix = function25;
        this.suffix = function26;
        this.supporting = function27;
        this.isError = z3;
        this.transformation = visualTransformation;
        this.keyboardOptions = keyboardOptions;
        this.keyboardActions = keyboardActions;
        this.singleLine = z4;
        this.maxLines = i;
        this.minLines = i2;
        this.source = mutableInteractionSource;
        this.shape = shape;
        this.colors = textFieldColors;
        this.int1 = i3;
        this.int2 = i4;
        this.int3 = i5;
        this.int4 = i6;
    }
}
