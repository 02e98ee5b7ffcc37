/*
 * A composable callback that shares one shape across four screen functions: two no-argument
 * callbacks, an int, then a Composer and an Integer. kind picks which function runs. Kinds 0 to 2
 * go to cast screen parts (volume control, disconnect confirmation and empty device search), and
 * any other value goes to the forgotten-password content.
 */
package app.dispatch;

import androidx.compose.runtime.Composer;

import com.yy.myuko.shared.presentation.screen.auth.forget.ForgetPasswordScreenKt;
import com.yy.myuko.shared.presentation.screen.cast.CastScreenKt;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class ScreenComposeLambda implements Function2 {
   public final int kind;
   public final Function0 primary;
   public final Function0 secondary;
   /**
    * Forwarded as is to every route, placed after the two callbacks and before the Composer.
    */
   public final int flags;

   public ScreenComposeLambda(Function0 primary, Function0 secondary, int flags, int kind) {
      this.kind = kind;
      this.primary = primary;
      this.secondary = secondary;
      this.flags = flags;
   }

   /**
    * p1 must be a Composer and p2 an Integer for every kind, since all four routes cast them the
    * same way.
    */
   @Override
   public final Object invoke(Object p1, Object p2) {
      Object result;
      switch (this.kind) {
         case 0:
            result = CastScreenKt.showCastVolumeControl(this.primary, this.secondary, this.flags, (Composer)p1, (Integer)p2);
            break;
         case 1:
            result = CastScreenKt.showCastDisconnectConfirmDialog(this.primary, this.secondary, this.flags, (Composer)p1, (Integer)p2);
            break;
         case 2:
            result = CastScreenKt.showCastDeviceSearchEmpty(this.primary, this.secondary, this.flags, (Composer)p1, (Integer)p2);
            break;
         default:
            result = ForgetPasswordScreenKt.forgetPasswordContent(this.primary, this.secondary, this.flags, (Composer)p1, (Integer)p2);
      }

      return result;
   }
}
