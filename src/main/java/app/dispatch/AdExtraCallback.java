/*
 * Implements the SDK's ae.a callback. Each extra it receives is forwarded, together with the
 * stored target, to one of two static methods on the target's class: d for variant 0, a for any
 * other value. Nothing is returned.
 */
package app.dispatch;

public final class AdExtraCallback implements com.sigmob.sdk.base.common.ae.a {
   public final int variant;
   public final com.sigmob.sdk.base.common.i target;

   public AdExtraCallback(com.sigmob.sdk.base.common.i target, int variant) {
      this.variant = variant;
      this.target = target;
   }

   @Override
   public final void onAddExtra(Object extra) {
      switch (this.variant) {
         case 0:
            com.sigmob.sdk.base.common.i.d(this.target, extra);
            break;
         default:
            com.sigmob.sdk.base.common.i.a(this.target, extra);
      }

   }
}
