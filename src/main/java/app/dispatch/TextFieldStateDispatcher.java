/*
 * Binds a LegacyTextFieldState to one of five single-argument callbacks and applies it to the
 * value passed to invoke(). The case number decides how that value is read: a LayoutCoordinates
 * for case 0, a TextFieldValue for case 1, an ImeAction for cases 2 and 3, and a Boolean for any
 * other case. The last branch unboxes its input, so a null there throws NullPointerException,
 * while the other branches pass the cast object on unchanged.
 */
package app.dispatch;

import androidx.compose.foundation.text.CoreTextFieldKt;
import androidx.compose.foundation.text.LegacyTextFieldState;
import androidx.compose.foundation.text.TextFieldPointerModifier_commonKt;
import androidx.compose.ui.layout.LayoutCoordinates;
import androidx.compose.ui.text.input.ImeAction;
import androidx.compose.ui.text.input.TextFieldValue;

import kotlin.jvm.functions.Function1;

public final class TextFieldStateDispatcher implements Function1 {
    // Selects which call invoke() forwards to.
    public final int caseIndex;
    public final LegacyTextFieldState stateArg;

    public TextFieldStateDispatcher(LegacyTextFieldState legacyTextFieldState, int caseIndex) {
        this.caseIndex = caseIndex;
        this.stateArg = legacyTextFieldState;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        switch (this.caseIndex) {
            case 0:
                return CoreTextFieldKt.r(this.stateArg, (LayoutCoordinates) obj);
            case 1:
                return LegacyTextFieldState.a(this.stateArg, (TextFieldValue) obj);
            case 2:
                return LegacyTextFieldState.c(this.stateArg, (ImeAction) obj);
            case 3:
                return LegacyTextFieldState.b(this.stateArg, (ImeAction) obj);
            default:
                return TextFieldPointerModifier_commonKt.b(this.stateArg, ((Boolean) obj).booleanValue());
        }
    }
}
