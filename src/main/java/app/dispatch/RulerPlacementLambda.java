/*
 * Captures rulers, an x and y, and a measurable so a layout can hand back a placement block. Each
 * call forwards these with the PlacementScope to RulerAlignmentKt.c for kind 0, or to
 * RulerAlignmentKt.b for any other kind.
 */
package app.dispatch;

import androidx.compose.foundation.layout.RulerAlignmentKt;
import androidx.compose.ui.layout.Measurable;
import androidx.compose.ui.layout.Placeable;
import androidx.compose.ui.layout.RectRulers;

import kotlin.jvm.functions.Function1;

/**
 * Placement block that places the captured measurable relative to the captured rulers.
 */
public final class RulerPlacementLambda implements Function1 {
    public final int kind;
    public final RectRulers rulers;
    public final int x;
    public final int y;
    public final Measurable measurable;

  /**
   * Argument order is rulers, x, y, measurable, then kind, which matches the order invoke passes
   * them on.
   */
  public RulerPlacementLambda(RectRulers rulers, int x, int y, Measurable measurable,
                                  int kind) {
      this.kind = kind;
      this.rulers = rulers;
      this.x = x;
      this.y = y;
      this.measurable = measurable;
  }

  @Override
  public final Object invoke(Object placementScope) {
      switch (kind) {
          case 0:
              return RulerAlignmentKt.c(rulers, x, y, measurable, (Placeable.PlacementScope) placementScope);
          default:
              return RulerAlignmentKt.b(rulers, x, y, measurable, (Placeable.PlacementScope) placementScope);
      }
  }
}
