/*
 * Captures every argument of a secure text field call, including three change masks and a defaults
 * mask, and replays it as a Function2 on a Composer and an int. which chooses SecureTextFieldKt.b
 * for 0 and SecureTextFieldKt.a otherwise. Both receive the twenty-seven stored values in the same
 * order, so the field list also gives the parameter order of those targets. The instance does not
 * change once built.
 */
package app.dispatch;

import androidx.compose.foundation.interaction.MutableInteractionSource;
import androidx.compose.foundation.layout.PaddingValues;
import androidx.compose.foundation.text.KeyboardOptions;
import androidx.compose.foundation.text.input.InputTransformation;
import androidx.compose.foundation.text.input.KeyboardActionHandler;
import androidx.compose.foundation.text.input.TextFieldState;
import androidx.compose.material3.SecureTextFieldKt;
import androidx.compose.material3.TextFieldColors;
import androidx.compose.material3.TextFieldLabelPosition;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.Shape;
import androidx.compose.ui.text.TextStyle;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

public final class SecureTextFieldLambda implements Function2 {
    public final int which;
    public final TextFieldState state;
    public final Modifier modifier;
    public final boolean enabled;
    public final TextStyle textStyle;
    public final TextFieldLabelPosition labelPosition;
    public final Function3 label;
    public final Function2 placeholder;
    public final Function2 leadingIcon;
    public final Function2 trailingIcon;
    public final Function2 prefix;
    public final Function2 suffix;
    public final Function2 supportingText;
    public final boolean isError;
    public final InputTransformation inputTransformation;
    /**
     * This int and the char after it are stored as given and passed straight through, right after
     * inputTransformation in the target call. Nothing here checks their range.
     */
    public final int obfuscationMode;
    public final char obfuscationChar;
    public final KeyboardOptions keyboardOptions;
    public final KeyboardActionHandler keyboardAction;
    public final Function2 onTextLayout;
    public final Shape shape;
    public final TextFieldColors colors;
    public final PaddingValues contentPadding;
    public final MutableInteractionSource interactionSource;
    /**
     * Three change masks are kept because the targets take them as separate int arguments after
     * interactionSource. They must stay in the order changed, changed1, changed2, since the
     * targets read them by position and nothing here tells them apart.
     */
    public final int changed;
    public final int changed1;
    public final int changed2;
    public final int defaults;

    /**
     * The constructor ints arrive as the mode int, then changed, changed1, changed2, defaults, and
     * finally the selector. So a trailing (..., 0, 0, 0, 0, 1) stores every mask as 0 and routes
     * to SecureTextFieldKt.a, because only 0 selects b.
     */
    public SecureTextFieldLambda(TextFieldState textFieldState, Modifier modifier, boolean z, TextStyle textStyle, TextFieldLabelPosition textFieldLabelPosition, Function3 function3, Function2 function2, Function2 function22, Function2 function23, Function2 function24, Function2 function25, Function2 function26, boolean z2, InputTransformation inputTransformation, int i, char c, KeyboardOptions keyboardOptions, KeyboardActionHandler keyboardActionHandler, Function2 function27, Shape shape, TextFieldColors textFieldColors, PaddingValues paddingValues, MutableInteractionSource mutableInteractionSource, int i2, int i3, int i4, int i5, int i6) {
        this.which = i6;
        this.state = textFieldState;
        this.modifier = modifier;
        this.enabled = z;
        this.textStyle = textStyle;
        this.labelPosition = textFieldLabelPosition;
        this.label = function3;
        this.placeholder = function2;
        this.leadingIcon = function22;
        this.trailingIcon = function23;
        this.prefix = function24;
        this.suffix = function25;
        this.supportingText = function26;
        this.isError = z2;
        this.inputTransformation = inputTransformation;
        this.obfuscationMode = i;
        this.obfuscationChar = c;
        this.keyboardOptions = keyboardOptions;
        this.keyboardAction = keyboardActionHandler;
        this.onTextLayout = function27;
        this.shape = shape;
        this.colors = textFieldColors;
        this.contentPadding = paddingValues;
        this.interactionSource = mutableInteractionSource;
        this.changed = i2;
        this.changed1 = i3;
        this.changed2 = i4;
        this.defaults = i5;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object p0, Object p1) {
        // The Composer cast and the Integer unboxing happen once before the switch, so a wrong p0
        // type or a null p1 fails before either target runs.
        Composer composer = (Composer) p0;
        int intValue = ((Integer) p1).intValue();
        switch (this.which) {
            case 0:
                return SecureTextFieldKt.b(this.state, this.modifier, this.enabled, this.textStyle, this.labelPosition, this.label, this.placeholder, this.leadingIcon, this.trailingIcon, this.prefix, this.suffix, this.supportingText, this.isError, this.inputTransformation, this.obfuscationMode, this.obfuscationChar, this.keyboardOptions, this.keyboardAction, this.onTextLayout, this.shape, this.colors, this.contentPadding, this.interactionSource, this.changed, this.changed1, this.changed2, this.defaults, composer, intValue);
            // Every selector except 0, negatives included, reaches SecureTextFieldKt.a with
            // exactly the same arguments as case 0.
            default:
                return SecureTextFieldKt.a(this.state, this.modifier, this.enabled, this.textStyle, this.labelPosition, this.label, this.placeholder, this.leadingIcon, this.trailingIcon, this.prefix, this.suffix, this.supportingText, this.isError, this.inputTransformation, this.obfuscationMode, this.obfuscationChar, this.keyboardOptions, this.keyboardAction, this.onTextLayout, this.shape, this.colors, this.contentPadding, this.interactionSource, this.changed, this.changed1, this.changed2, this.defaults, composer, intValue);
        }
    }
}
