/*
 * Lets one Handler.Callback class route messages to any of six media components. Each component
 * handles the message through a static method on its class that takes the instance and the
 * Message. kind picks the route, and target must be an instance of the matching class. The boolean
 * returned is the callee's, which Handler treats as whether the message was handled.
 */
package app.dispatch;

import android.os.Handler;
import android.os.Message;

import androidx.media3.common.util.ListenerSet;
import androidx.media3.common.util.StuckPlayerDetector;
import androidx.media3.exoplayer.offline.DownloadManager;
import androidx.media3.exoplayer.source.ConcatenatingMediaSource;
import androidx.media3.exoplayer.source.ConcatenatingMediaSource2;
import androidx.media3.ui.PlayerNotificationManager;

public final class HandlerCallbackDispatch
   implements Handler.Callback {
   /**
    * 0 is ConcatenatingMediaSource, 1 ConcatenatingMediaSource2, 2 DownloadManager, 3 ListenerSet,
    * 4 PlayerNotificationManager, and anything else StuckPlayerDetector.
    */
   public final int kind;
   public final Object target;

   public HandlerCallbackDispatch(Object target, int kind) {
      this.kind = kind;
      this.target = target;
   }

   @Override
   public final boolean handleMessage(Message msg) {
      boolean result;
      switch (this.kind) {
         case 0:
            result = ConcatenatingMediaSource.b(
               (ConcatenatingMediaSource)this.target, msg);
            break;
         case 1:
            result = ConcatenatingMediaSource2.b(
               (ConcatenatingMediaSource2)this.target, msg);
            break;
         case 2:
            result = DownloadManager.b(
               (DownloadManager)this.target, msg);
            break;
         case 3:
            result = ListenerSet.b(
               (ListenerSet)this.target, msg);
            break;
         case 4:
            result = PlayerNotificationManager.a(
               (PlayerNotificationManager)this.target, msg);
            break;
         default:
            // The default covers every kind outside 0 to 4, so a mismatched kind surfaces as a
            // ClassCastException rather than being ignored.
            result = StuckPlayerDetector.a(
               (StuckPlayerDetector)this.target, msg);
      }

      return result;
   }
}
