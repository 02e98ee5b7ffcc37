/*
 * Binds an AuthPageTrace into a draw callback. invoke takes a ContentDrawScope and passes it, with
 * the trace, to one of two drawing helpers.
 */
package app.dispatch;

import androidx.compose.ui.graphics.drawscope.ContentDrawScope;

import com.yy.myuko.shared.presentation.screen.auth.AuthPageTrace;
import com.yy.myuko.shared.presentation.screen.auth.AuthScreenKt;

import kotlin.jvm.functions.Function1;

public final class AuthTraceLambda implements Function1 {
  // Selects which of the merged lambda bodies invoke runs.
  public final int kind;

  public final AuthPageTrace trace;

  public AuthTraceLambda(AuthPageTrace trace, int kind) {
    this.kind = kind;
    this.trace = trace;
  }

  @Override
  public final Object invoke(Object p1) {
    // Kind 0 draws through the content helper; any other kind draws through the shell helper.
    switch (kind) {
      case 0: {
        return AuthScreenKt.drawContentWithTrace(trace, (ContentDrawScope) p1);
      }
      default: {
        return AuthScreenKt.drawShellWithTrace(trace, (ContentDrawScope) p1);
      }
    }
  }
}
