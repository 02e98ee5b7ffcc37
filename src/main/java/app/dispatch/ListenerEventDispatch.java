/*
 * Carries an event time, load info and media load data so that a ListenerSet can deliver them to
 * each AnalyticsListener it holds. invoke runs once per listener, with that listener as obj. kind
 * picks which of two static DefaultAnalyticsCollector methods receives the three values plus the
 * listener.
 */
package app.dispatch;

import androidx.media3.common.util.ListenerSet;
import androidx.media3.exoplayer.analytics.AnalyticsListener;
import androidx.media3.exoplayer.analytics.DefaultAnalyticsCollector;
import androidx.media3.exoplayer.source.LoadEventInfo;
import androidx.media3.exoplayer.source.MediaLoadData;

public final class ListenerEventDispatch
   implements ListenerSet.Event {
   public final int kind;
   public final AnalyticsListener.EventTime eventTime;
   public final LoadEventInfo loadInfo;
   public final MediaLoadData mediaLoad;

   public ListenerEventDispatch(AnalyticsListener.EventTime eventTime, LoadEventInfo loadInfo, MediaLoadData mediaLoad, int kind) {
      this.kind = kind;
      this.eventTime = eventTime;
      this.loadInfo = loadInfo;
      this.mediaLoad = mediaLoad;
   }

   @Override
   public final void invoke(Object obj) {
      // Zero selects t and any other kind selects Z. Both take the same arguments in the same
      // order, so only kind decides the outcome.
      switch (this.kind) {
         case 0:
            DefaultAnalyticsCollector.t(
               this.eventTime, this.loadInfo, this.mediaLoad, (AnalyticsListener)obj);
            break;
         default:
            DefaultAnalyticsCollector.Z(
               this.eventTime, this.loadInfo, this.mediaLoad, (AnalyticsListener)obj);
      }
   }
}
