/*
 * Packs an event time and an audio track configuration into a ListenerSet event, so that each
 * AnalyticsListener in the set receives the same pair. The selector chosen at construction decides
 * which static DefaultAnalyticsCollector routine is given the time, the config and the listener.
 */
package app.dispatch;

import androidx.media3.common.util.ListenerSet;
import androidx.media3.exoplayer.analytics.AnalyticsListener;
import androidx.media3.exoplayer.analytics.DefaultAnalyticsCollector;
import androidx.media3.exoplayer.audio.AudioSink;

public final class AnalyticsEventDispatcher3 implements ListenerSet.Event {
   public final int selector;
   public final AnalyticsListener.EventTime time;
   public final AudioSink.AudioTrackConfig config;

   public AnalyticsEventDispatcher3(AnalyticsListener.EventTime time, AudioSink.AudioTrackConfig config, int selector) {
      this.selector = selector;
      this.time = time;
      this.config = config;
   }

   @Override
   public final void invoke(Object listenerObject) {
      // Selector 0 goes to K. Every other value, negatives included, reaches the default branch
      // and X.
      switch (this.selector) {
         case 0: {
            AudioSink.AudioTrackConfig trackConfig = this.config;
            AnalyticsListener listener = (AnalyticsListener)listenerObject;
            DefaultAnalyticsCollector.K(time, trackConfig, listener);
            return;
         }
         default: {
            AudioSink.AudioTrackConfig trackConfig = this.config;
            AnalyticsListener listener = (AnalyticsListener)listenerObject;
            DefaultAnalyticsCollector.X(time, trackConfig, listener);
         }
      }
   }
}
