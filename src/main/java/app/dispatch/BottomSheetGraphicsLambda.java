/*
 * Turns a captured SheetState into a one-argument function over a GraphicsLayerScope. The variant
 * fixed at construction picks which of two static helpers in BottomSheetScaffoldKt receives the
 * state and the scope.
 */
package app.dispatch;

import androidx.compose.material3.BottomSheetScaffoldKt;
import androidx.compose.material3.SheetState;
import androidx.compose.ui.graphics.GraphicsLayerScope;

import kotlin.jvm.functions.Function1;

public final class BottomSheetGraphicsLambda implements Function1 {
   public final int variant;
   public final SheetState state;

   public BottomSheetGraphicsLambda(SheetState state, int variant) {
      this.variant = variant;
      this.state = state;
   }

   @Override
   public final Object invoke(Object p1) {
      // Variant 0 goes to e. Every other value, not just 1, falls through to b, and the helper's
      // result is returned unchanged.
      switch (variant) {
         case 0:
            return BottomSheetScaffoldKt.e(state, (GraphicsLayerScope) p1);
         default:
            return BottomSheetScaffoldKt.b(state, (GraphicsLayerScope) p1);
      }
   }
}
