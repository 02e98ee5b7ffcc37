/*
 * Packs the captured values of two different composable lambdas into one Function4 and routes each
 * call by variant. The constructor used fixes the variant: the list constructor sets 0 and sends
 * invoke to the speed panel content, and the content-lambda constructor sets 1 and sends it to the
 * wheel picker item. The first and second fields hold different types in each case, so invoke
 * casts them back to match.
 */
package app.dispatch;

import androidx.compose.foundation.layout.ColumnScope;
import androidx.compose.foundation.lazy.LazyItemScope;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.MutableIntState;

import com.yy.myuko.shared.presentation.screen.episode.layout.narrowfull.panel.VerticalSpeedPanelKt;
import com.yy.myuko.shared.presentation.widget.WheelPickerKt;

import java.util.List;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function4;

// Four-argument composable lambda that forwards to one of two targets, selected by variant.
public final class ComposeLambdaAdapter2 implements Function4 {
   /**
    * Only the constructors set this, to 0 or 1, and invoke treats any value other than 0 as the
    * wheel picker case.
    */
   public final int variant;
   public final Object first;
   public final Object second;
   public final float floatValue;

   public ComposeLambdaAdapter2(List items, Function1 function, float floatValue) {
      this.variant = 0;
      this.first = items;
      this.floatValue = floatValue;
      this.second = function;
   }

   public ComposeLambdaAdapter2(float floatValue, Function4 content, MutableIntState intState) {
      this.variant = 1;
      this.floatValue = floatValue;
      this.first = content;
      this.second = intState;
   }

   @Override
   public final Object invoke(Object scope, Object argument, Object composer, Object flags) {
      switch(this.variant) {
         case 0:
            // The four invoke arguments come after the captured values in the same order. Here the
            // second argument must be a Function1, while variant 1 casts it to an Integer. A
            // mismatched pairing fails with ClassCastException.
            return VerticalSpeedPanelKt.speedPanelContent((List)this.first, this.floatValue, (Function1)this.second, (ColumnScope)scope, (Function1)argument, (Composer)composer, (Integer)flags);
         default:
            return WheelPickerKt.wheelPickerItemContent(this.floatValue, (Function4)this.first, (MutableIntState)this.second, (LazyItemScope)scope, (Integer)argument, (Composer)composer, (Integer)flags);
      }
   }
}
