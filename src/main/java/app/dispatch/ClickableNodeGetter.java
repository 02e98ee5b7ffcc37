/*
 * Wraps an AbstractClickableNode as a no-argument Kotlin function whose result comes from one of
 * two static accessors on that node class, chosen by kind.
 */
package app.dispatch;

import androidx.compose.foundation.AbstractClickableNode;

import kotlin.jvm.functions.Function0;

public final class ClickableNodeGetter implements Function0 {
    public final int kind;
    public final AbstractClickableNode node;

    public ClickableNodeGetter(AbstractClickableNode node, int kind) {
        this.kind = kind;
        this.node = node;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return AbstractClickableNode.a(this.node);
            // Every kind other than 0 routes to b, not only 1.
            default:
                return AbstractClickableNode.b(this.node);
        }
    }
}
