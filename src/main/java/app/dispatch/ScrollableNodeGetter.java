/*
 * Defers a read from a ScrollableNode behind a no-argument Function0. Each time it is invoked, it
 * calls static d for kind 0, or b for any other kind.
 */
package app.dispatch;

import androidx.compose.foundation.gestures.ScrollableNode;

import kotlin.jvm.functions.Function0;

/**
 * Calls one of the node's static accessors, selected by {@code kind}.
 */
public final class ScrollableNodeGetter implements Function0 {
    public final int kind;
    public final ScrollableNode node;

  public ScrollableNodeGetter(ScrollableNode node, int kind) {
      this.kind = kind;
      this.node = node;
  }

  @Override
  public final Object invoke() {
      switch (kind) {
          case 0: return ScrollableNode.d(node);
          default: return ScrollableNode.b(node);
      }
  }
}
