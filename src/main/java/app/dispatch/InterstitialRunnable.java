/*
 * Runnable holding an instance of i. run passes that instance to the static i.s for kind 0 or to
 * i.r for any other kind, which defers the call until the runnable executes.
 */
package app.dispatch;

public final class InterstitialRunnable implements Runnable {
   public final int kind;
   public final com.sigmob.sdk.newInterstitial.i ad;

   public InterstitialRunnable(com.sigmob.sdk.newInterstitial.i ad, int kind) {
      this.kind = kind;
      this.ad = ad;
   }

   @Override
   public final void run() {
      switch (this.kind) {
         case 0:
            com.sigmob.sdk.newInterstitial.i.s(this.ad);
            break;
         default:
            com.sigmob.sdk.newInterstitial.i.r(this.ad);
      }
   }
}
