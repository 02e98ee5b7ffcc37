/*
 * Implements three listener interfaces of an ad SDK by forwarding each callback to a static method
 * on the stored video ad object. That object is passed first, followed by the callback's own
 * arguments.
 */
package app.dispatch;

import android.view.MotionEvent;

public final class VideoAdEventListener implements com.sigmob.sdk.base.views.o.a, com.sigmob.sdk.base.views.z_2.a,
      com.sigmob.sdk.base.common.ae.a {
   /**
    * Every callback reads this object; it is set once in the constructor and never replaced.
    */
   public final com.sigmob.sdk.videoAd.j videoAd;

   public VideoAdEventListener(com.sigmob.sdk.videoAd.j videoAd) {
      this.videoAd = videoAd;
   }

   @Override
   public void onAddExtra(Object extra) {
      com.sigmob.sdk.videoAd.j.Y(this.videoAd, extra);
   }

   @Override
   public void onCloseClick() {
      com.sigmob.sdk.videoAd.j.d0(this.videoAd);
   }

   @Override
   public void onWebViewClick(MotionEvent downEvent, MotionEvent upEvent) {
      com.sigmob.sdk.videoAd.j.c0(this.videoAd, downEvent, upEvent);
   }
}
