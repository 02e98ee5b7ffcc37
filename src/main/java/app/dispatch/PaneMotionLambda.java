/*
 * Turns a PaneScaffoldMotionDataProvider into a one-argument function from an Integer to an int
 * result, choosing among six PaneMotionKt functions by kind. Kinds 0 to 4 map to f, l, m, n and e
 * in that order, and 5 or any other value maps to c.
 */
package app.dispatch;

import androidx.compose.material3.adaptive.layout.PaneMotionKt;
import androidx.compose.material3.adaptive.layout.PaneScaffoldMotionDataProvider;

import kotlin.jvm.functions.Function1;

public final class PaneMotionLambda implements Function1 {

  public final int kind;
    public final PaneScaffoldMotionDataProvider provider;

  public PaneMotionLambda(final PaneScaffoldMotionDataProvider provider, final int kind) {
    this.kind = kind;
    this.provider = provider;
  }

  @Override
  public final Object invoke(final Object obj) {
      // Each branch stores its int result here and returns it, so the result is autoboxed to
      // Integer on the way out.
      int value;
    switch (this.kind) {
      case 0: {
          // The argument is cast to Integer and unboxed, so null throws NullPointerException and
          // other types throw ClassCastException.
          value = PaneMotionKt.f(this.provider, ((Integer)obj).intValue());
          return value;
      }
        case 1: {
            value = PaneMotionKt.l(this.provider, ((Integer)obj).intValue());
            return value;
        }
      case 2: {
          value = PaneMotionKt.m(this.provider, ((Integer)obj).intValue());
          return value;
      }
      case 3: {
          value = PaneMotionKt.n(this.provider, ((Integer)obj).intValue());
          return value;
      }
      case 4: {
          value = PaneMotionKt.e(this.provider, ((Integer)obj).intValue());
          return value;
      }
      default: {
          value = PaneMotionKt.c(this.provider, ((Integer)obj).intValue());
          return value;
      }
    }
  }
}
