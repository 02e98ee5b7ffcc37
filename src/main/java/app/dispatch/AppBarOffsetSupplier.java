/*
 * Defers one of two AppBarKt calls on three floats until invoke, so the captured values are
 * recomputed each time the supplier is called. Kind 0 selects m and any other kind w.
 */
package app.dispatch;

import androidx.compose.material3.AppBarKt;

import kotlin.jvm.functions.Function0;

public final class AppBarOffsetSupplier implements Function0 {
   public final int kind;
   public final float startValue;
   public final float middleValue;
   public final float endValue;

   public AppBarOffsetSupplier(float startValue, float middleValue, float endValue, int kind) {
      this.kind = kind;
      this.startValue = startValue;
      this.middleValue = middleValue;
      this.endValue = endValue;
   }

   @Override
   public final Object invoke() {
      Object result;
      switch (this.kind) {
         case 0:
            // The three floats are passed in constructor order.
            result = AppBarKt.m(this.startValue, this.middleValue, this.endValue);
            break;
         default:
            result = AppBarKt.w(this.startValue, this.middleValue, this.endValue);
      }

      return result;
   }
}
