/*
 * Routes a view click to one of four static methods on the captured target's class, chosen by
 * variant. Each method receives the target and the clicked view, and nothing is returned.
 */
package app.dispatch;

import android.view.View;

public final class SigmobClickListener implements View.OnClickListener {
   public final int variant;
   public final com.sigmob.sdk.newInterstitial.i target;

   public SigmobClickListener(com.sigmob.sdk.newInterstitial.i target, int variant) {
      this.variant = variant;
      this.target = target;
   }

   @Override
   public final void onClick(View view) {
      // Variant 0 calls u, 1 calls t and 2 calls p. Any other value, including negatives, calls q.
      switch (variant) {
         case 0:
            com.sigmob.sdk.newInterstitial.i.u(target, view);
            return;
         case 1:
            com.sigmob.sdk.newInterstitial.i.t(target, view);
            return;
         case 2:
            com.sigmob.sdk.newInterstitial.i.p(target, view);
            return;
         default:
            com.sigmob.sdk.newInterstitial.i.q(target, view);
            return;
      }
   }
}
