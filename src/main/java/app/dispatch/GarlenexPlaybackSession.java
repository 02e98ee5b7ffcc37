/*
 * A no-argument function that hands its stored reference to one of two GarlenexPlaybackGateway
 * handlers: variant 0 expects an AtomicBoolean, any other variant a MultiCaptureLambda.
 */
package app.dispatch;

import com.yy.myuko.feature.videoplayer.player.GarlenexPlaybackGateway;

import java.util.concurrent.atomic.AtomicBoolean;

import kotlin.jvm.functions.Function0;

public final class GarlenexPlaybackSession implements Function0 {
   public final int variant;
   public final Object ref;

   public GarlenexPlaybackSession(Object ref, int variant) {
      this.variant = variant;
      // The cast happens only in invoke, so a reference that does not match variant fails with
      // ClassCastException when invoked, not when constructed.
      this.ref = ref;
   }

   @Override
   public final Object invoke() {
      Object result;
      switch (this.variant) {
         case 0:
            result = GarlenexPlaybackGateway.handleFlag((AtomicBoolean)this.ref);
            break;
         default:
            result = GarlenexPlaybackGateway.handleCapture((MultiCaptureLambda)this.ref);
      }

      return result;
   }
}
