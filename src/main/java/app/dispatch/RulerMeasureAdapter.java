/*
 * Adapts a three-argument Kotlin function into a measure step bound to one RectRulers: each call
 * casts its arguments to a measure scope, a measurable and constraints, and forwards them, after
 * the stored rulers, to one of two RulerAlignmentKt functions.
 */
package app.dispatch;

import androidx.compose.foundation.layout.RulerAlignmentKt;
import androidx.compose.ui.layout.Measurable;
import androidx.compose.ui.layout.MeasureScope;
import androidx.compose.ui.layout.RectRulers;
import androidx.compose.ui.unit.Constraints;

import kotlin.jvm.functions.Function3;

/** 按 variant 将测量转调到 RulerAlignmentKt.e（0）或 RulerAlignmentKt.a（其他）。 */
public final class RulerMeasureAdapter implements Function3 {
  public final int variant;
  public final RectRulers rulers;
  public RulerMeasureAdapter(final RectRulers rulers, final int variant) {
    this.variant = variant;
    this.rulers = rulers;
  }
  @Override
  public final Object invoke(final Object p0, final Object p1, final Object p2) {
    switch (this.variant) {
      case 0:
        // The casts are not checked first, so arguments of any other type make invoke throw
        // ClassCastException.
        return RulerAlignmentKt.e(rulers, (MeasureScope) p0, (Measurable) p1, (Constraints) p2);
      default:
        return RulerAlignmentKt.a(rulers, (MeasureScope) p0, (Measurable) p1, (Constraints) p2);
    }
  }
}
