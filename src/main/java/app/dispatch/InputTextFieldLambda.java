/*
 * Captures every argument of an input text field composable so that Compose can run it again later
 * with a Composer and an int. Two constructors cover two variants. The first fixes classId at 0
 * and stores a String text plus a Function1, and the second fixes it at 1 and stores a
 * TextFieldState plus an extra PaddingValues. Both variants share the Object fields textSource and
 * extraValue, and invoke casts them back to the stored types before calling restartTextInputField
 * or restartStateInputField with the fields in the order they were received.
 */
package app.dispatch;

import androidx.compose.foundation.ScrollState;
import androidx.compose.foundation.interaction.MutableInteractionSource;
import androidx.compose.foundation.layout.PaddingValues;
import androidx.compose.foundation.text.KeyboardOptions;
import androidx.compose.foundation.text.input.InputTransformation;
import androidx.compose.foundation.text.input.KeyboardActionHandler;
import androidx.compose.foundation.text.input.OutputTransformation;
import androidx.compose.foundation.text.input.TextFieldLineLimits;
import androidx.compose.foundation.text.input.TextFieldState;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.Alignment;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.focus.FocusRequester;
import androidx.compose.ui.graphics.Brush;
import androidx.compose.ui.graphics.Shape;
import androidx.compose.ui.text.TextStyle;
import androidx.compose.ui.unit.Dp;

import com.yy.myuko.shared.presentation.widget.InputTextFieldKt;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.functions.Function4;

public final class InputTextFieldLambda implements Function2 {

    // Selects which target this instance forwards to.
    public final int classId;
    // The text String (classId 0) or the TextFieldState (classId 1).
    public final Object textSource;
    // The Function1 callback (classId 0) or the extra PaddingValues (classId 1).
    public final Object extraValue;
    /**
     * Shared by both variants and passed to the target third in the String variant and second in
     * the state variant.
     */
    public final Modifier modifier;
    /**
     * Kept as a raw long and passed through untouched, with no conversion or check in this class.
     */
    public final long color;
    public final Shape shape;
    public final float strokeWidth;
    /**
     * Stored as a Dp object instead of a bare float and passed through as is.
     */
    public final Dp minHeight;
    public final Brush brush;
    public final TextFieldLineLimits lineLimits;
    public final Alignment alignment;
    public final TextStyle textStyle;
    public final TextStyle placeholderStyle;
    /**
     * Present in both variants, while the TextFieldState variant also carries a second
     * PaddingValues in extraValue.
     */
    public final PaddingValues contentPadding;
    /**
     * enabled and readOnly are independent booleans passed through in that order, so swapping them
     * still compiles.
     */
    public final boolean enabled;
    public final boolean readOnly;
    public final InputTransformation inputTransformation;
    public final KeyboardOptions keyboardOptions;
    public final KeyboardActionHandler actionHandler;
    public final Function2 decorator;
    public final MutableInteractionSource interactionSource;
    public final OutputTransformation outputTransformation;
    public final ScrollState scrollState;
    public final FocusRequester focusRequester;
    public final Function3 leadingContent;
    public final Function3 trailingContent;
    public final Function4 container;
    /**
     * The four changed ints are copied from the constructor and handed on in order, changed1
     * first. Reordering them at either end would mix up the values with no compile error, since
     * all four are int.
     */
    public final int changed1;
    public final int changed2;
    public final int changed3;
    public final int changed4;
    /**
     * In the String variant this is the first String argument and textSource is the fourth. In the
     * TextFieldState variant it is the third argument. Both variants pass it on to the target at
     * the position it came in.
     */
    public final String value;

    /**
     * Builds the String variant. value and textSource are both String, so swapping them at a call
     * site compiles but hands them to restartTextInputField in swapped places. extraValue must be
     * a Function1 because invoke casts it back to one.
     */
    public InputTextFieldLambda (
            String value,
            Function1 extraValue,
            Modifier modifier,
            String textSource,
            long color,
            Shape shape,
            float strokeWidth,
            Dp minHeight,
            Brush brush,
            TextFieldLineLimits lineLimits,
            Alignment alignment,
            TextStyle textStyle,
            TextStyle placeholderStyle,
            PaddingValues contentPadding,
            boolean enabled,
            boolean readOnly,
            InputTransformation inputTransformation,
            KeyboardOptions keyboardOptions,
            KeyboardActionHandler actionHandler,
            Function2 decorator,
            MutableInteractionSource interactionSource,
            OutputTransformation outputTransformation,
            ScrollState scrollState,
            FocusRequester focusRequester,
            Function3 leadingContent,
            Function3 trailingContent,
            Function4 container,
            int changed1,
            int changed2,
            int changed3,
            int changed4
    ) {
        // classId is fixed here and not passed in, which ties the types stored in textSource and
        // extraValue to the branch invoke will take. For this reason the casts in invoke cannot
        // fail for objects built by this class.
        this.classId = 0;
        this.value = value;
        this.extraValue = extraValue;
        this.modifier = modifier;
        this.textSource = textSource;
        this.color = color;
        this.shape = shape;
        this.strokeWidth = strokeWidth;
        this.minHeight = minHeight;
        this.brush = brush;
        this.lineLimits = lineLimits;
        this.alignment = alignment;
        this.textStyle = textStyle;
        this.placeholderStyle = placeholderStyle;
        this.contentPadding = contentPadding;
        this.enabled = enabled;
        this.readOnly = readOnly;
        this.inputTransformation = inputTransformation;
        this.keyboardOptions = keyboardOptions;
        this.actionHandler = actionHandler;
        this.decorator = decorator;
        this.interactionSource = interactionSource;
        this.outputTransformation = outputTransformation;
        this.scrollState = scrollState;
        this.focusRequester = focusRequester;
        this.leadingContent = leadingContent;
        this.trailingContent = trailingContent;
        this.container = container;
        this.changed1 = changed1;
        this.changed2 = changed2;
        this.changed3 = changed3;
        this.changed4 = changed4;
    }

    /**
     * Builds the TextFieldState variant. contentPadding and extraValue are both PaddingValues and
     * sit next to each other, so swapping them compiles but hands them to restartStateInputField
     * in swapped places.
     */
    public InputTextFieldLambda (
            TextFieldState textSource,
            Modifier modifier,
            String value,
            long color,
            Shape shape,
            float strokeWidth,
            Dp minHeight,
            Brush brush,
            TextFieldLineLimits lineLimits,
            Alignment alignment,
            TextStyle textStyle,
            TextStyle placeholderStyle,
            PaddingValues contentPadding,
            PaddingValues extraValue,
            boolean enabled,
            boolean readOnly,
            InputTransformation inputTransformation,
            KeyboardOptions keyboardOptions,
            KeyboardActionHandler actionHandler,
            Function2 decorator,
            MutableInteractionSource interactionSource,
            OutputTransformation outputTransformation,
            ScrollState scrollState,
            FocusRequester focusRequester,
            Function3 leadingContent,
            Function3 trailingContent,
            Function4 container,
            int changed1,
            int changed2,
            int changed3,
            int changed4
    ) {
        // Fixed at 1, and because invoke sends every value other than 0 to the default branch,
        // this selects restartStateInputField.
        this.classId = 1;
        this.textSource = textSource;
        this.modifier = modifier;
        this.value = value;
        this.color = color;
        this.shape = shape;
        this.strokeWidth = strokeWidth;
        this.minHeight = minHeight;
        this.brush = brush;
        this.lineLimits = lineLimits;
        this.alignment = alignment;
        this.textStyle = textStyle;
        this.placeholderStyle = placeholderStyle;
        this.contentPadding = contentPadding;
        // Assigned after contentPadding to match the parameter order, and invoke also passes it
        // right after contentPadding.
        this.extraValue = extraValue;
        this.enabled = enabled;
        this.readOnly = readOnly;
        this.inputTransformation = inputTransformation;
        this.keyboardOptions = keyboardOptions;
        this.actionHandler = actionHandler;
        this.decorator = decorator;
        this.interactionSource = interactionSource;
        this.outputTransformation = outputTransformation;
        this.scrollState = scrollState;
        this.focusRequester = focusRequester;
        this.leadingContent = leadingContent;
        this.trailingContent = trailingContent;
        this.container = container;
        this.changed1 = changed1;
        this.changed2 = changed2;
        this.changed3 = changed3;
        this.changed4 = changed4;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // The last two arguments come from the caller: obj is cast to Composer and obj2 is unboxed
        // from Integer, so a null obj2 throws NullPointerException. All other arguments are the
        // captured fields, which stay the same between calls.
        switch (classId) {
            case 0:
                // Argument order mirrors the first constructor: value, the Function1, modifier and
                // then the textSource String, followed by the styling and behaviour fields.
                return InputTextFieldKt.restartTextInputField(
                        value,
                        (Function1) extraValue,
                        modifier,
                        (String) textSource,
                        color,
                        shape,
                        strokeWidth,
                        minHeight,
                        brush,
                        lineLimits,
                        alignment,
                        textStyle,
                        placeholderStyle,
                        contentPadding,
                        enabled,
                        readOnly,
                        inputTransformation,
                        keyboardOptions,
                        actionHandler,
                        decorator,
                        interactionSource,
                        outputTransformation,
                        scrollState,
                        focusRequester,
                        leadingContent,
                        trailingContent,
                        container,
                        changed1,
                        changed2,
                        changed3,
                        changed4,
                        (Composer) obj,
                        ((Integer) obj2).intValue()
                );
            default:
                // Argument order mirrors the second constructor: the TextFieldState first, value
                // third, and the extra PaddingValues just after contentPadding.
                return InputTextFieldKt.restartStateInputField(
                        (TextFieldState) textSource,
                        modifier,
                        value,
                        color,
                        shape,
                        strokeWidth,
                        minHeight,
                        brush,
                        lineLimits,
                        alignment,
                        textStyle,
                        placeholderStyle,
                        contentPadding,
                        (PaddingValues) extraValue,
                        enabled,
                        readOnly,
                        inputTransformation,
                        keyboardOptions,
                        actionHandler,
                        decorator,
                        interactionSource,
                        outputTransformation,
                        scrollState,
                        focusRequester,
                        leadingContent,
                        trailingContent,
                        container,
                        changed1,
                        changed2,
                        changed3,
                        changed4,
                        (Composer) obj,
                        ((Integer) obj2).intValue()
                );
        }
    }
}
