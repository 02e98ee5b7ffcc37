/*
 * Binds a text-field semantics node to a one-argument callback that returns a boolean from one of
 * three node helpers chosen by kind. Kind 0 receives autofill data, kind 1 a List, and any other
 * kind an AnnotatedString.
 */
package app.dispatch;

import androidx.compose.foundation.text.input.internal.CoreTextFieldSemanticsModifierNode;
import androidx.compose.ui.autofill.FillableData;
import androidx.compose.ui.text.AnnotatedString;

import java.util.List;

import kotlin.jvm.functions.Function1;

public final class TextFieldSemanticsAdapter implements Function1 {
    public final int kind;
    public final CoreTextFieldSemanticsModifierNode node;

    public TextFieldSemanticsAdapter(CoreTextFieldSemanticsModifierNode node, int kind) { this.kind = kind; this.node = node; }

    @Override
    public final Object invoke(Object onLayout) {
        // The result is held as a primitive boolean and boxed on return, because invoke must
        // return Object.
        boolean result;
        switch (kind) {
            case 0: result = CoreTextFieldSemanticsModifierNode.e(node, (FillableData) onLayout);
                break;
            case 1: result = CoreTextFieldSemanticsModifierNode.l(node, (List) onLayout);
                break;
            default: result = CoreTextFieldSemanticsModifierNode.d(node, (AnnotatedString) onLayout);
                break;
        }
        return result;
    }

}
