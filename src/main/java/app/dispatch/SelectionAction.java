/*
 * Wraps one text field selection state as a no-argument function whose result comes from one of
 * nine static queries chosen by kind. Cases 0 to 2 go to the basic text field helpers, 3 to 5 to
 * the selection state class itself, and 6 onward to its Android helpers.
 */
package app.dispatch;

import androidx.compose.foundation.text.BasicTextFieldKt;
import androidx.compose.foundation.text.input.internal.selection.TextFieldSelectionState;
import androidx.compose.foundation.text.input.internal.selection.TextFieldSelectionState_androidKt;

import kotlin.jvm.functions.Function0;

public final class SelectionAction implements Function0 {
    // Selects which selection-state query this instance forwards to.
    public final int kind;
    public final TextFieldSelectionState state;

    /**
     * kind is not checked here; any value above 7, or below 0, falls to the last branch in invoke.
     */
    public SelectionAction(TextFieldSelectionState textFieldSelectionState, int i9) {
        this.kind = i9;
        this.state = textFieldSelectionState;
    }

    @Override
    public final Object invoke() {
        // Nothing is cached: every invoke calls the chosen query again with the stored state.
        switch (this.kind) {
            case 0:
                return BasicTextFieldKt.e(this.state);
            case 1:
                return BasicTextFieldKt.k(this.state);
            case 2:
                return BasicTextFieldKt.m(this.state);
            case 3:
                return TextFieldSelectionState.f(this.state);
            case 4:
                return TextFieldSelectionState.j(this.state);
            case 5:
                return TextFieldSelectionState.c(this.state);
            case 6:
                return TextFieldSelectionState_androidKt.a(this.state);
            case 7:
                return TextFieldSelectionState_androidKt.c(this.state);
            default:
                return TextFieldSelectionState_androidKt.e(this.state);
        }
    }
}
