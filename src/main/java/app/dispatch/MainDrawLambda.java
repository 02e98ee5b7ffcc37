/*
 * Builds a draw callback over a ContentDrawScope from a shared boolean array, a NavReentryTrace
 * and a MainPage. The variant chooses whether MainScreenKt or MainTabKeepAliveKt gets these values
 * plus the scope. Both targets take the same argument order.
 */
package app.dispatch;

import androidx.compose.ui.graphics.drawscope.ContentDrawScope;

import com.yy.myuko.shared.presentation.navigation.NavReentryTrace;
import com.yy.myuko.shared.presentation.screen.main.MainPage;
import com.yy.myuko.shared.presentation.screen.main.MainScreenKt;
import com.yy.myuko.shared.presentation.screen.main.MainTabKeepAliveKt;

import kotlin.jvm.functions.Function1;

public final class MainDrawLambda implements Function1 {
   public final int variant;
   /**
    * The array is held by reference, so the callee sees and can change the same elements as
    * whoever created this object.
    */
   public final boolean[] flags;
   public final NavReentryTrace trace;
   public final MainPage page;

   public MainDrawLambda(boolean[] flags, NavReentryTrace trace, MainPage page, int variant) {
      this.variant = variant;
      this.flags = flags;
      this.trace = trace;
      this.page = page;
   }

   @Override
   public final Object invoke(Object p1) {
      // Variant 0 uses the MainScreenKt helper. Any other value uses the MainTabKeepAliveKt one.
      switch (variant) {
         case 0:
            {
               ContentDrawScope scope = (ContentDrawScope) p1;
               return MainScreenKt.drawWithReentryTrace(flags, trace, page, scope);
            }
         default:
            {
               ContentDrawScope scope = (ContentDrawScope) p1;
               return MainTabKeepAliveKt.drawWithReentryTrace(flags, trace, page, scope);
            }
      }
   }
}
