/*
 * One holder serves two unrelated callback interfaces. As a CallbackToFutureAdapter.Resolver it
 * passes a ListenableFuture, a ScheduledExecutorService, the time and the completer to Futures.d.
 * As a ListenerSet.Event it passes an AnalyticsListener.EventTime, the second object, the time and
 * the receiving listener to DefaultAnalyticsCollector.r. The interface an instance is used through
 * decides what first and second must hold, and using it through the other interface fails on the
 * casts.
 */
package app.dispatch;

import androidx.camera.core.impl.utils.futures.Futures;
import androidx.concurrent.futures.CallbackToFutureAdapter;
import androidx.media3.common.util.ListenerSet;
import androidx.media3.exoplayer.analytics.AnalyticsListener;
import androidx.media3.exoplayer.analytics.DefaultAnalyticsCollector;

import com.google.common.util.concurrent.ListenableFuture;

import java.util.concurrent.ScheduledExecutorService;

public final class EventResolver implements ListenerSet.Event, CallbackToFutureAdapter.Resolver {
    public final Object first;
    public final Object second;
    /**
     * Forwarded unchanged as a long to whichever target runs.
     */
    public final long time;

    public EventResolver(Object obj, Object obj2, long j) {
        this.first = obj;
        this.second = obj2;
        this.time = j;
    }

    @Override // androidx.concurrent.futures.CallbackToFutureAdapter.Resolver
    public Object attachCompleter(CallbackToFutureAdapter.Completer completer) {
        return Futures.d((ListenableFuture) this.first, (ScheduledExecutorService) this.second, this.time, completer);
    }

    @Override // androidx.media3.common.util.ListenerSet.Event
    public void invoke(Object obj) {
        // obj is the listener that ListenerSet is delivering this event to, so this runs once for
        // each listener notified.
        DefaultAnalyticsCollector.r((AnalyticsListener.EventTime) this.first, this.second, this.time, (AnalyticsListener) obj);
    }
}
