/*
 * Binds a DrawerPredictiveBackState and a boolean into a one-argument function that receives a
 * GraphicsLayerScope and forwards all three to NavigationDrawerKt.F when kind is 0, or to
 * NavigationDrawerKt.G otherwise.
 */
package app.dispatch;

import androidx.compose.material3.DrawerPredictiveBackState;
import androidx.compose.material3.NavigationDrawerKt;
import androidx.compose.ui.graphics.GraphicsLayerScope;

import kotlin.jvm.functions.Function1;

public final class DrawerGraphicsLambda implements Function1 {

  public final int kind;
    public final DrawerPredictiveBackState state;
  public final boolean flag;

  public DrawerGraphicsLambda(final DrawerPredictiveBackState state, final boolean flag, final int kind) {
    this.kind = kind;
    this.state = state;
    this.flag = flag;
  }

  @Override
  public final Object invoke(final Object obj) {
    // Both branches cast the argument to GraphicsLayerScope, so any other object throws
    // ClassCastException.
    switch (this.kind) {
      case 0: {
          return NavigationDrawerKt.F(this.state, this.flag, (GraphicsLayerScope)obj);
      }
      default: {
          return NavigationDrawerKt.G(this.state, this.flag, (GraphicsLayerScope)obj);
      }
    }
  }
}
