/*
 * A Function1 that hands a bound InsetsConsumingModifierNode, together with the TraversableNode it
 * receives, to one of two static methods of that node class.
 */
package app.dispatch;

import androidx.compose.foundation.layout.InsetsConsumingModifierNode;
import androidx.compose.ui.node.TraversableNode;

import kotlin.jvm.functions.Function1;

public final class InsetsConsumerFunction1 implements Function1 {
    public final int selector;
    public final InsetsConsumingModifierNode node;
    public InsetsConsumerFunction1(InsetsConsumingModifierNode node, int selector) { this.selector = selector; this.node = node; }
    /**
     * Only selector 0 reaches the first call, and every other value the second; p1 must be a
     * TraversableNode or the cast throws.
     */
    @Override public final Object invoke(Object p1) { switch (selector) {
        case 0: return InsetsConsumingModifierNode.b(node, (TraversableNode) p1);
        default: return InsetsConsumingModifierNode.a(node, (TraversableNode) p1);
    } } }
