/*
 * Binds a TextLinkScope and a layout callback into a one-argument function. Its input is a
 * TextLayoutResult for kind 0 and a DisposableEffectScope otherwise, and both branches pass scope
 * and onLayout to static helpers.
 */
package app.dispatch;

import androidx.compose.foundation.text.BasicTextKt;
import androidx.compose.foundation.text.TextLinkScope;
import androidx.compose.runtime.DisposableEffectScope;
import androidx.compose.ui.text.TextLayoutResult;

import kotlin.jvm.functions.Function1;

public final class TextLinkLambda2 implements Function1 {
  // Selects which of the merged lambda bodies invoke runs.
  public final int kind;

  public final TextLinkScope scope;

  public final Function1 onLayout;

  public TextLinkLambda2(TextLinkScope scope, Function1 onLayout, int kind) {
    this.kind = kind;
    this.scope = scope;
    this.onLayout = onLayout;
  }

  @Override
  public final Object invoke(Object p1) {
    // How p1 is cast depends on kind, so each instance must be called with the argument type its
    // kind expects.
    switch (kind) {
      case 0: {
        return BasicTextKt.g(scope, onLayout, (TextLayoutResult) p1);
      }
      default: {
        return TextLinkScope.c(scope, onLayout, (DisposableEffectScope) p1);
      }
    }
  }
}
