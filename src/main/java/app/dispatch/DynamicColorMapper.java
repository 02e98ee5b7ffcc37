/*
 * Looks up one dynamic color per mapper: kind picks a static helper of MaterialDynamicColors, and
 * each call passes it the captured instance together with the scheme given to apply. Since kind
 * and m never change after construction, a caller can keep one mapper per color and apply it to
 * many schemes.
 */
package app.dispatch;

import com.google.android.material.color.utilities.DynamicScheme;
import com.google.android.material.color.utilities.MaterialDynamicColors;

import java.util.function.Function;

/**
 * Maps a DynamicScheme to the Material dynamic color value selected by this mapper's kind, using
 * the captured {@link MaterialDynamicColors} instance.
 */
public final class DynamicColorMapper implements Function {
  /**
   * Values 0 to 24 select a static helper; any other value falls through to highestSurface.
   */
  public final int kind;
  public final MaterialDynamicColors m;

  public DynamicColorMapper(MaterialDynamicColors m, int kind) {
    this.kind = kind;
    this.m = m;
  }

  @Override
  public final Object apply(Object x) {
    switch (kind) {
      // Every helper receives m as its first argument, so all kinds share the same instance; an
      // input that is not a DynamicScheme throws ClassCastException at the cast.
      case 0: return MaterialDynamicColors.y(m, (DynamicScheme) x);
      case 1: return MaterialDynamicColors.H0(m, (DynamicScheme) x);
      case 2: return MaterialDynamicColors.P1(m, (DynamicScheme) x);
      case 3: return MaterialDynamicColors.L1(m, (DynamicScheme) x);
      case 4: return MaterialDynamicColors.x1(m, (DynamicScheme) x);
      case 5: return MaterialDynamicColors.d(m, (DynamicScheme) x);
      case 6: return MaterialDynamicColors.h(m, (DynamicScheme) x);
      case 7: return MaterialDynamicColors.T(m, (DynamicScheme) x);
      case 8: return MaterialDynamicColors.L(m, (DynamicScheme) x);
      case 9: return MaterialDynamicColors.r(m, (DynamicScheme) x);
      case 10: return MaterialDynamicColors.n0(m, (DynamicScheme) x);
      case 11: return MaterialDynamicColors.D0(m, (DynamicScheme) x);
      case 12: return MaterialDynamicColors.a0(m, (DynamicScheme) x);
      case 13: return MaterialDynamicColors.m1(m, (DynamicScheme) x);
      case 14: return MaterialDynamicColors.N0(m, (DynamicScheme) x);
      case 15: return MaterialDynamicColors.G1(m, (DynamicScheme) x);
      case 16: return MaterialDynamicColors.k(m, (DynamicScheme) x);
      case 17: return MaterialDynamicColors.y1(m, (DynamicScheme) x);
      case 18: return MaterialDynamicColors.J1(m, (DynamicScheme) x);
      case 19: return MaterialDynamicColors.W0(m, (DynamicScheme) x);
      case 20: return MaterialDynamicColors.g0(m, (DynamicScheme) x);
      case 21: return MaterialDynamicColors.X0(m, (DynamicScheme) x);
      case 22: return MaterialDynamicColors.j(m, (DynamicScheme) x);
      case 23: return MaterialDynamicColors.C(m, (DynamicScheme) x);
      case 24: return MaterialDynamicColors.z1(m, (DynamicScheme) x);
      // The only case that calls an instance method on m directly instead of a static helper.
      default: return m.highestSurface((DynamicScheme) x);
    }
  }
}
