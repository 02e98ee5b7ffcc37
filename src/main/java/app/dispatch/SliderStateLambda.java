/*
 * A single-argument callback bound to a RangeSliderState that forwards its argument to one of
 * three static helpers. Kind 0 expects a Boolean and calls RangeSliderState.a. Kind 1 and all
 * other kinds expect an IntSize and call SliderKt's o or v respectively.
 */
package app.dispatch;

import androidx.compose.material3.RangeSliderState;
import androidx.compose.material3.SliderKt;
import androidx.compose.ui.unit.IntSize;

import kotlin.jvm.functions.Function1;

public final class SliderStateLambda
   implements Function1 {
   public final int kind;
   public final RangeSliderState sliderState;

   public SliderStateLambda(RangeSliderState sliderState, int kind) {
      this.kind = kind;
      this.sliderState = sliderState;
   }

   @Override
   public final Object invoke(Object p0) {
      switch (this.kind) {
         case 0:
            return RangeSliderState.a(
               this.sliderState, (Boolean)p0);
         case 1:
            return SliderKt.o(
               this.sliderState, (IntSize)p0);
         default:
            return SliderKt.v(
               this.sliderState, (IntSize)p0);
      }
   }
}
