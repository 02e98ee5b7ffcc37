/*
 * Wraps one TextFieldDecoratorModifierNode and a selector, so any of twelve static helpers on that
 * node class can be handed out as a no-argument Function0 callback. Each invoke call re-runs the
 * chosen helper against the same node. The node reference is final, so a callback always acts on
 * the node it was built with.
 */
package app.dispatch;

import androidx.compose.foundation.text.input.internal.TextFieldDecoratorModifierNode;

import kotlin.jvm.functions.Function0;

public final class TextFieldDecoratorActionDispatch implements Function0 {
    /**
     * Selectors 0 to 10 each pick one helper, and 11 and any other value reach k.
     */
    public final int index;
    public final TextFieldDecoratorModifierNode node;

    /**
     * Node first, selector second, so new TextFieldDecoratorActionDispatch(n, 3) calls a on n.
     */
    public TextFieldDecoratorActionDispatch(TextFieldDecoratorModifierNode textFieldDecoratorModifierNode, int i) {
        this.index = i;
        this.node = textFieldDecoratorModifierNode;
    }

    @Override
    public final Object invoke() {
        switch (this.index) {
            case 0:
                // Each case passes only the node, and whatever the helper returns goes back
                // unchanged to the Function0 caller.
                return TextFieldDecoratorModifierNode.j(this.node);
            case 1:
                return TextFieldDecoratorModifierNode.r(this.node);
            case 2:
                return TextFieldDecoratorModifierNode.z(this.node);
            case 3:
                return TextFieldDecoratorModifierNode.a(this.node);
            case 4:
                return TextFieldDecoratorModifierNode.p(this.node);
            case 5:
                return TextFieldDecoratorModifierNode.t(this.node);
            case 6:
                return TextFieldDecoratorModifierNode.m(this.node);
            case 7:
                return TextFieldDecoratorModifierNode.i(this.node);
            case 8:
                return TextFieldDecoratorModifierNode.f(this.node);
            case 9:
                return TextFieldDecoratorModifierNode.s(this.node);
            case 10:
                return TextFieldDecoratorModifierNode.o(this.node);
            default:
                return TextFieldDecoratorModifierNode.k(this.node);
        }
    }
}
