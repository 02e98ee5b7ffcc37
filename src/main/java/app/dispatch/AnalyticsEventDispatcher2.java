/*
 * Carries one event time and one piece of media-load data to listeners of a Media3 ListenerSet, so
 * the same pair reaches each AnalyticsListener it is delivered to. invoke casts the listener and
 * passes it, together with both captured values, to one of two static targets in
 * DefaultAnalyticsCollector.
 */
package app.dispatch;

import androidx.media3.common.util.ListenerSet;
import androidx.media3.exoplayer.analytics.AnalyticsListener;
import androidx.media3.exoplayer.analytics.DefaultAnalyticsCollector;
import androidx.media3.exoplayer.source.MediaLoadData;

/**
 * {@code ListenerSet.Event} for the Media3 analytics collector's media-load events. The target is
 * chosen by {@code kind}.
 */
public final class AnalyticsEventDispatcher2 implements ListenerSet.Event {
    public final int kind;
    public final AnalyticsListener.EventTime eventTime;
    public final MediaLoadData loadData;

    public AnalyticsEventDispatcher2(AnalyticsListener.EventTime eventTime, MediaLoadData loadData, int kind) {
        this.kind = kind;
        this.eventTime = eventTime;
        this.loadData = loadData;
    }

    @Override
    public final void invoke(Object listener) {
        // A kind of 0 goes to DefaultAnalyticsCollector.I, and every other value, negatives
        // included, goes to q0. A listener that is not an AnalyticsListener fails the cast with
        // ClassCastException.
        switch (kind) {
            case 0:
                DefaultAnalyticsCollector.I(this.eventTime, this.loadData, (AnalyticsListener) listener);
                break;
            default:
                DefaultAnalyticsCollector.q0(this.eventTime, this.loadData, (AnalyticsListener) listener);
                break;
        }
    }
}
