/*
 * Captures a flag and a TextFieldDecoratorModifierNode, and forwards each call and its argument to
 * one of three static methods of that node class, chosen by kind. The boolean result is returned
 * boxed.
 */
package app.dispatch;

import androidx.compose.foundation.text.input.internal.TextFieldDecoratorModifierNode;
import androidx.compose.ui.autofill.FillableData;
import androidx.compose.ui.text.AnnotatedString;

import kotlin.jvm.functions.Function1;

public final class TextFieldDecoratorCallback implements Function1 {
    public final int kind;
    public final boolean flag;
    public final TextFieldDecoratorModifierNode node;

    public TextFieldDecoratorCallback(boolean z, TextFieldDecoratorModifierNode textFieldDecoratorModifierNode, int i) {
        this.kind = i;
        this.flag = z;
        this.node = textFieldDecoratorModifierNode;
    }

    @Override
    public final Object invoke(Object obj) {
        boolean x;
        int i = this.kind;
        boolean z = this.flag;
        TextFieldDecoratorModifierNode node = this.node;
        // Kind 0 expects FillableData; kind 1 and every other kind expect an AnnotatedString, and
        // an argument of the wrong type throws ClassCastException.
        switch (i) {
            case 0:
                x = TextFieldDecoratorModifierNode.x(z, node, (FillableData) obj);
                return x;
            case 1:
                x = TextFieldDecoratorModifierNode.l(z, node, (AnnotatedString) obj);
                return x;
            default:
                x = TextFieldDecoratorModifierNode.c(z, node, (AnnotatedString) obj);
                return x;
        }
    }
}
