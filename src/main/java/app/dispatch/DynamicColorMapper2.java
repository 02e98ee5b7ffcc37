/*
 * Captures three functions and, on each apply, hands them together with the incoming DynamicScheme
 * to one of two static DynamicColor methods, so the instance acts as a scheme-to-value function
 * built from those three parts.
 */
package app.dispatch;

import com.google.android.material.color.utilities.DynamicColor;
import com.google.android.material.color.utilities.DynamicScheme;

import java.util.function.Function;

/** 按 variant 转调 DynamicColor.q（0）或 DynamicColor.p（其他）。 */
public final class DynamicColorMapper2 implements Function {
  public final int variant;
  /**
   * Both forwards keep the order first, second, third, so construction order decides which slot
   * each function fills.
   */
  public final Function first;
  public final Function second;
  public final Function third;
  public DynamicColorMapper2(final int variant, final Function first, final Function second, final Function third) {
    this.variant = variant;
    this.first = first;
    this.second = second;
    this.third = third;
  }
  @Override
  public final Object apply(final Object p0) {
    switch (this.variant) {
      case 0:
        return DynamicColor.q(first, second, third, (DynamicScheme) p0);
      default:
        return DynamicColor.p(first, second, third, (DynamicScheme) p0);
    }
  }
}
