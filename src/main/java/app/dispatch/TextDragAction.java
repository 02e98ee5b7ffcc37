/*
 * Wraps one of two static calls on a text drag observer as a no-argument function and returns the
 * call's result.
 */
package app.dispatch;

import androidx.compose.foundation.text.LongPressTextDragObserverKt;
import androidx.compose.foundation.text.TextDragObserver;

import kotlin.jvm.functions.Function0;

public final class TextDragAction implements Function0 {
   // Selects which observer call is made.
   public final int variant;
   public final TextDragObserver observer;

   public TextDragAction(TextDragObserver observer, int variant) {
      this.variant = variant;
      this.observer = observer;
   }

   @Override
   public final Object invoke() {
      // Only 0 is tested; all other variants share the default branch.
      switch(this.variant) {
      case 0:
         return LongPressTextDragObserverKt.d(this.observer);
      default:
         return LongPressTextDragObserverKt.b(this.observer);
      }
   }
}
