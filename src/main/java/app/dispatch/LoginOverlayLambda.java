/*
 * Binds an overlay, an event, a dismiss callback and a change mask, then replays one of two
 * LoginOverlay static calls with the composer and changed value. Variant 0 recomposes the overlay
 * and any other value recomposes the overlay panel. Both take identical arguments, so only variant
 * decides.
 */
package app.dispatch;

import androidx.compose.runtime.Composer;

import com.yy.myuko.shared.domain.login.LoginEvent;
import com.yy.myuko.shared.domain.login.LoginOverlay;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class LoginOverlayLambda implements Function2 {
   public final int variant;
   public final LoginOverlay overlay;
   public final LoginEvent event;
   public final Function0 onDismiss;
   /**
    * Forwarded before the composer, while the changed value passed to invoke comes after it, so
    * the two masks stay distinct.
    */
   public final int changed;

   public LoginOverlayLambda(LoginOverlay overlay, LoginEvent event, Function0 onDismiss, int changed, int variant) {
      this.variant = variant;
      this.overlay = overlay;
      this.event = event;
      this.onDismiss = onDismiss;
      this.changed = changed;
   }

   @Override
   public final Object invoke(Object composer, Object changedValue) {
      Object result;
      switch (this.variant) {
         case 0:
            result = LoginOverlay.recomposeOverlay(this.overlay, this.event, this.onDismiss, this.changed, (Composer)composer, (Integer)changedValue);
            break;
         // Covers every variant except 0.
         default:
            result = LoginOverlay.recomposeOverlayPanel(this.overlay, this.event, this.onDismiss, this.changed, (Composer)composer, (Integer)changedValue);
      }

      return result;
   }
}
