/*
 * Each time invoke runs, reads one aspect of a gesture indicator from the GestureIndicatorState
 * captured at construction: its icon, its progress or its label, as chosen by the selector.
 */
package app.dispatch;

import com.yy.myuko.feature.videoplayer.ui.gesture.GestureIndicatorState;
import com.yy.myuko.feature.videoplayer.ui.gesture.PlayerGestureHostKt;

import kotlin.jvm.functions.Function0;

public final class GestureIndicatorInvoker implements Function0 {
   public final int selector;
   public final GestureIndicatorState state;

   public GestureIndicatorInvoker(GestureIndicatorState state, int selector) {
      this.selector = selector;
      this.state = state;
   }

   @Override
   public final Object invoke() {
      Object result;
      // Selector 0 gives the icon and 1 the progress. Every other value, negatives included, gives
      // the label.
      switch (this.selector) {
         case 0:
            result = PlayerGestureHostKt.deriveIndicatorIcon(this.state);
            break;
         case 1:
            result = PlayerGestureHostKt.deriveIndicatorProgress(this.state);
            break;
         default:
            result = PlayerGestureHostKt.deriveIndicatorLabel(this.state);
      }

      return result;
   }
}
