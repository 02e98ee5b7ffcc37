/*
 * Adapts one node into a one-argument function. The mode, fixed at construction, picks which
 * static helper on the node class gets the node and the argument, and it also fixes the type p1
 * must have. A mismatch between mode and argument type appears only at invoke time, as a
 * ClassCastException.
 */
package app.dispatch;

import androidx.compose.foundation.text.KeyCommand;
import androidx.compose.foundation.text.input.internal.TextFieldDecoratorModifierNode;
import androidx.compose.ui.draganddrop.DragAndDropEvent;
import androidx.compose.ui.geometry.Offset;

import java.util.List;

import kotlin.jvm.functions.Function1;

/** Forwards a single argument to one of the node's callbacks, chosen by {@code mode}. */
public final class TextFieldDecoratorAdapter implements Function1 {
    public final int mode;
    public final TextFieldDecoratorModifierNode node;

    public TextFieldDecoratorAdapter(TextFieldDecoratorModifierNode node, int mode) {
        this.mode = mode;
        this.node = node;
    }

    @Override
    public final Object invoke(Object p1) {
        switch (mode) {
            case 0: {
                // Unboxing means a null p1 throws NullPointerException and a non-Boolean throws
                // ClassCastException.
                boolean booleanValue = (Boolean) p1;
                return TextFieldDecoratorModifierNode.u(node, booleanValue);
            }
            // Modes 1, 2, 4 and 5 all take a DragAndDropEvent but call different helpers, so
            // swapping those mode numbers still type-checks at run time while changing the
            // behaviour.
            case 1: return TextFieldDecoratorModifierNode.v(node, (DragAndDropEvent) p1);
            case 2: return TextFieldDecoratorModifierNode.e(node, (DragAndDropEvent) p1);
            case 3: return TextFieldDecoratorModifierNode.g(node, (Offset) p1);
            case 4: return TextFieldDecoratorModifierNode.n(node, (DragAndDropEvent) p1);
            case 5: return TextFieldDecoratorModifierNode.d(node, (DragAndDropEvent) p1);
            case 6: return TextFieldDecoratorModifierNode.A(node, (KeyCommand) p1);
            // Every mode from 7 upward, and any negative mode, lands here and casts p1 to a List.
            default: return TextFieldDecoratorModifierNode.w(node, (List) p1);
        }
    }
}
