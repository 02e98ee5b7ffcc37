/*
 * Pairs a CoreTextFieldSemanticsModifierNode with a selector so that a no-argument Function0 can
 * read a value from the node later. Each invocation calls the static accessor again, and nothing
 * is cached between calls.
 */
package app.dispatch;

import androidx.compose.foundation.text.input.internal.CoreTextFieldSemanticsModifierNode;

import kotlin.jvm.functions.Function0;

/**
 * Calls one of the node's static accessors, selected by {@code kind}.
 */
public final class CoreTextFieldGetter implements Function0 {
    public final int kind;
    public final CoreTextFieldSemanticsModifierNode node;

  public CoreTextFieldGetter(CoreTextFieldSemanticsModifierNode node, int kind) {
      this.kind = kind;
      this.node = node;
  }

  @Override
  public final Object invoke() {
      // Kinds 0 to 6 map to g, a, j, h, m, i and f; 7 and every other value, including negatives,
      // reach k.
      switch (kind) {
          case 0: return CoreTextFieldSemanticsModifierNode.g(node);
          case 1: return CoreTextFieldSemanticsModifierNode.a(node);
          case 2: return CoreTextFieldSemanticsModifierNode.j(node);
          case 3: return CoreTextFieldSemanticsModifierNode.h(node);
          case 4: return CoreTextFieldSemanticsModifierNode.m(node);
          case 5: return CoreTextFieldSemanticsModifierNode.i(node);
          case 6: return CoreTextFieldSemanticsModifierNode.f(node);
          default: return CoreTextFieldSemanticsModifierNode.k(node);
      }
  }
}
