/*
 * Defers a call on a TextFieldDecoratorModifierNode with a fixed int. invoke passes the stored
 * node and position to TextFieldDecoratorModifierNode.q when the selector is 0, otherwise to y,
 * and returns that result.
 */
package app.dispatch;

import androidx.compose.foundation.text.input.internal.TextFieldDecoratorModifierNode;

import kotlin.jvm.functions.Function0;

/**
 * TextFieldDecoratorModifierNode actions bound to a captured int argument.
 */
public final class TextFieldDecoratorAction implements Function0 {

    public final int selector;
    public final TextFieldDecoratorModifierNode modifierNode;
    /**
     * Captured once at construction, so every invoke passes the same value.
     */
    public final int position;

    public TextFieldDecoratorAction(TextFieldDecoratorModifierNode modifierNode, int position, int selector) {
        this.selector = selector;
        this.modifierNode = modifierNode;
        this.position = position;
    }

    @Override
    public Object invoke() {
        switch (selector) {
            case 0: return TextFieldDecoratorModifierNode.q(modifierNode, position);
            default: return TextFieldDecoratorModifierNode.y(modifierNode, position);
        }
    }
}
