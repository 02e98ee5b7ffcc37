/*
 * Captures the full parameter list of a basic text field composable so it can be re-invoked as a
 * Function2 with a new composer and changed mask. Both kinds share every field and differ only in
 * the type of text and the static body called. The three flag ints are forwarded unchanged after
 * the decoration box, ahead of the composer.
 */
package app.dispatch;

import androidx.compose.foundation.interaction.MutableInteractionSource;
import androidx.compose.foundation.text.BasicTextFieldKt;
import androidx.compose.foundation.text.KeyboardActions;
import androidx.compose.foundation.text.KeyboardOptions;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.Brush;
import androidx.compose.ui.text.TextStyle;
import androidx.compose.ui.text.input.TextFieldValue;
import androidx.compose.ui.text.input.VisualTransformation;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

public final class BasicTextFieldAdapter implements Function2 {
    /**
     * 0 means text holds a String; any other value means a TextFieldValue. The cast in invoke
     * relies on this pairing.
     */
    public final int kind;
    /**
     * Typed as Object so that one field can hold either text form. A mismatch with kind fails with
     * ClassCastException only when invoke runs, not at construction.
     */
    public final Object text;
    public final Function1 onChange;
    public final Modifier modifier;
    public final boolean enabled;
    public final boolean readOnly;
    public final TextStyle textStyle;
    public final KeyboardOptions keyboardOptions;
    public final KeyboardActions keyboardActions;
    public final boolean singleLine;
    public final int maxLines;
    public final int minLines;
    public final VisualTransformation visualTransformation;
    public final Function1 onTextLayout;
    public final MutableInteractionSource interactionSource;
    public final Brush brush;
    public final Function3 decorationBox;
    /**
     * Passed through untouched in both branches; this class never reads or combines them.
     */
    public final int flagsA;
    public final int flagsB;
    public final int flagsC;

    /**
     * kind is the last parameter, after the three flag ints, and every other value is stored as
     * given with no null checks.
     */
    public BasicTextFieldAdapter(
            Object text,
            Function1 onChange,
            Modifier modifier,
            boolean enabled,
            boolean readOnly,
            TextStyle textStyle,
            KeyboardOptions keyboardOptions,
            KeyboardActions keyboardActions,
            boolean singleLine,
            int maxLines,
            int minLines,
            VisualTransformation visualTransformation,
            Function1 onTextLayout,
            MutableInteractionSource interactionSource,
            Brush brush,
            Function3 decorationBox,
            int flagsA,
            int flagsB,
            int flagsC,
            int kind) {
        this.kind = kind;
        this.text = text;
        this.onChange = onChange;
        this.modifier = modifier;
        this.enabled = enabled;
        this.readOnly = readOnly;
        this.textStyle = textStyle;
        this.keyboardOptions = keyboardOptions;
        this.keyboardActions = keyboardActions;
        this.singleLine = singleLine;
        this.maxLines = maxLines;
        this.minLines = minLines;
        this.visualTransformation = visualTransformation;
        this.onTextLayout = onTextLayout;
        this.interactionSource = interactionSource;
        this.brush = brush;
        this.decorationBox = decorationBox;
        this.flagsA = flagsA;
        this.flagsB = flagsB;
        this.flagsC = flagsC;
    }

    @Override
    public Object invoke(Object composer, Object changed) {
        switch (this.kind) {
            case 0:
                // Only this branch casts text to String.
                return BasicTextFieldKt.a(
                        (String) text,
                        onChange,
                        modifier,
                        enabled,
                        readOnly,
                        textStyle,
                        keyboardOptions,
                        keyboardActions,
                        singleLine,
                        maxLines,
                        minLines,
                        visualTransformation,
                        onTextLayout,
                        interactionSource,
                        brush,
                        decorationBox,
                        flagsA,
                        flagsB,
                        flagsC,
                        (Composer) composer,
                        (Integer) changed);
            default:
                // Every kind other than 0 reaches this branch, which casts text to TextFieldValue
                // and otherwise passes the same arguments in the same order.
                return BasicTextFieldKt.i(
                        (TextFieldValue) text,
                        onChange,
                        modifier,
                        enabled,
                        readOnly,
                        textStyle,
                        keyboardOptions,
                        keyboardActions,
                        singleLine,
                        maxLines,
                        minLines,
                        visualTransformation,
                        onTextLayout,
                        interactionSource,
                        brush,
                        decorationBox,
                        flagsA,
                        flagsB,
                        flagsC,
                        (Composer) composer,
                        (Integer) changed);
        }
    }
}
