package app.dispatch;

import androidx.media3.common.util.Consumer;
import androidx.media3.common.util.ListenerSet;
import androidx.media3.exoplayer.analytics.AnalyticsListener;
import androidx.media3.exoplayer.analytics.DefaultAnalyticsCollector;
import androidx.media3.exoplayer.source.LoadEventInfo;
import androidx.media3.exoplayer.source.MediaLoadData;
import androidx.media3.exoplayer.source.MediaSourceEventListener;

import java.io.IOException;

/**
 * Forwards a Media3 media-source load callback with its captured arguments to a listener:
 *
 * <ul>
 *   <li>as a {@link androidx.media3.common.util.Consumer}: {@code
 *       MediaSourceEventListener.EventDispatcher.b(dispatcher, load, data, error, wasCancelled,
 *       listener)};
 *   <li>as a {@link androidx.media3.common.util.ListenerSet.Event}: {@code
 *       DefaultAnalyticsCollector.N(eventTime, load, data, error, wasCancelled, listener)}.
 * </ul>
 */
public final class MediaLoadEvent implements ListenerSet.Event, Consumer {

    // Arguments captured for the listener call.
    public final Object owner;            // EventTime (Event form) or EventDispatcher (Consumer form)
    public final LoadEventInfo loadInfo;
    public final MediaLoadData mediaLoadData;
    public final IOException error;
    public final boolean wasCancelled;

    /**
     * One class serves both interfaces, and owner decides which method works. accept needs an
     * EventDispatcher and invoke needs an EventTime; the other throws ClassCastException.
     */
    public MediaLoadEvent(Object owner, LoadEventInfo loadInfo, MediaLoadData mediaLoadData, IOException error, boolean wasCancelled) {
        this.owner = owner;
        this.loadInfo = loadInfo;
        this.mediaLoadData = mediaLoadData;
        this.error = error;
        this.wasCancelled = wasCancelled;
    }

    @Override
    public void accept(Object listener) {
        // owner is only checked here, so a wrong owner type shows up on the first callback, not at
        // construction.
        MediaSourceEventListener.EventDispatcher dispatcher = (MediaSourceEventListener.EventDispatcher) owner;
        MediaSourceEventListener mediaListener = (MediaSourceEventListener) listener;
        MediaSourceEventListener.EventDispatcher.b(dispatcher, loadInfo, mediaLoadData, error, wasCancelled, mediaListener);
    }

    @Override
    public void invoke(Object listener) {
        // Uses the same captured load arguments as accept, in the same order.
        AnalyticsListener.EventTime eventTime = (AnalyticsListener.EventTime) owner;
        AnalyticsListener analyticsListener = (AnalyticsListener) listener;
        DefaultAnalyticsCollector.N(eventTime, loadInfo, mediaLoadData, error, wasCancelled, analyticsListener);
    }
}
