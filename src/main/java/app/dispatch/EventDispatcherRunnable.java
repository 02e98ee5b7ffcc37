/*
 * Runnable that carries a dispatcher, a string and two longs and, when run, passes them to a
 * static method on either the audio or the video renderer EventDispatcher. The dispatcher is
 * stored as Object so one class can serve both types; the cast in run must match kind, or
 * ClassCastException is thrown on whichever thread runs it.
 */
package app.dispatch;

import androidx.media3.exoplayer.audio.AudioRendererEventListener;
import androidx.media3.exoplayer.video.VideoRendererEventListener;

public final class EventDispatcherRunnable implements Runnable {
   // 0 reports to the audio dispatcher, otherwise to the video dispatcher.
   public final int kind;
   public final Object dispatcher;
   public final String sessionId;
   public final long timestamp;
   public final long duration;

   public EventDispatcherRunnable(Object dispatcher, String sessionId, long timestamp, long duration, int kind) {
      this.kind = kind;
      this.dispatcher = dispatcher;
      this.sessionId = sessionId;
      this.timestamp = timestamp;
      this.duration = duration;
   }

   @Override
   public final void run() {
      switch (this.kind) {
         case 0:
            AudioRendererEventListener.EventDispatcher.m((AudioRendererEventListener.EventDispatcher)this.dispatcher, this.sessionId, this.timestamp, this.duration);
            break;
         default:
            VideoRendererEventListener.EventDispatcher.a((VideoRendererEventListener.EventDispatcher)this.dispatcher, this.sessionId, this.timestamp, this.duration);
      }
   }
}
