/*
 * Defers one of three composable calls, chosen by kind between CastScreenKt, HoverableKt and
 * KeyboardSeekKt. Each call takes the two captured callbacks first and then the three invoke
 * arguments.
 */
package app.dispatch;

import androidx.compose.foundation.layout.FlowRowScope;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;

import com.yy.myuko.core.ui.foundation.interaction.HoverableKt;
import com.yy.myuko.feature.videoplayer.ui.gesture.KeyboardSeekKt;
import com.yy.myuko.shared.presentation.screen.cast.CastScreenKt;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function3;

/** Three-argument composable lambda capturing two callbacks; kind selects the target. */
public final class CastDeviceEmptyContentLambda implements Function3 {
  public final int kind;
  public final Function0 onAction;
  public final Function0 onSecondary;

  /**
   * kind sits between the two callbacks in the parameter list, so constructor calls must keep that
   * order.
   */
  public CastDeviceEmptyContentLambda(Function0 onAction, int kind, Function0 onSecondary) {
    this.kind = kind;
    this.onAction = onAction;
    this.onSecondary = onSecondary;
  }

  @Override
  public final Object invoke(Object x, Object y, Object z) {
    switch (kind) {
      // x is cast to FlowRowScope for kind 0 and to Modifier otherwise, and z is unboxed with
      // intValue, so a null z throws NullPointerException.
      case 0: return CastScreenKt.showDeviceSearchEmpty(onAction, onSecondary, (FlowRowScope) x, (Composer) y, ((Integer) z).intValue());
      case 1: return HoverableKt.hoverableComposable(onAction, onSecondary, (Modifier) x, (Composer) y, ((Integer) z).intValue());
      default: return KeyboardSeekKt.keyboardSeekModifier(onAction, onSecondary, (Modifier) x, (Composer) y, ((Integer) z).intValue());
    }
  }
}
