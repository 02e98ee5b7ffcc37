package app.dispatch;

import androidx.compose.foundation.ScrollNode;

import kotlin.jvm.functions.Function0;

/**
 * Supplies a float value read from the bound {@link ScrollNode}; which value is chosen by
 * {@code kind}.
 */
public final class ScrollNodeValueProvider implements Function0 {
    public final int kind;
    public final ScrollNode node;

    public ScrollNodeValueProvider(ScrollNode node, int kind) {
        this.kind = kind;
        this.node = node;
    }

    @Override
    public final Object invoke() {
        // Read on every call rather than cached, so the value follows the node's current state.
        // kind 0 reads b, others d.
        switch (kind) {
            case 0:
                return ScrollNode.b(node);
            default:
                return ScrollNode.d(node);
        }
    }
}
