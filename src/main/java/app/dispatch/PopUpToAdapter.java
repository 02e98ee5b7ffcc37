/*
 * Wraps a PopUpToTarget as a one-argument function that receives a navigation PopUpToBuilder and
 * hands both to NavigationCompose2xEngine, with kind choosing between applyPopUpTo and
 * applyPopUpToTarget.
 */
package app.dispatch;

import androidx.navigation.PopUpToBuilder;

import com.yy.myuko.core.ui.navigation.NavigationCompose2xEngine;
import com.yy.myuko.core.ui.navigation.PopUpToTarget;

import kotlin.jvm.functions.Function1;

public final class PopUpToAdapter
    implements Function1 {
  public final int kind;

  public final PopUpToTarget target;

  public PopUpToAdapter(final PopUpToTarget target, final int kind) {
    this.kind = kind;
    this.target = target;
  }

  @Override
  public final Object invoke(final Object p1) {
    // Only 0 reaches applyPopUpTo, and every other kind goes to applyPopUpToTarget.
    switch (this.kind) {
      case 0:
        return NavigationCompose2xEngine.applyPopUpTo(this.target, (PopUpToBuilder)p1);
      default:
        return NavigationCompose2xEngine.applyPopUpToTarget(this.target, (PopUpToBuilder)p1);
    }
  }
}
