/*
 * Wraps an event time and an event name as a ListenerSet.Event, so the same event can be delivered
 * to each listener in turn. For every listener, kind 0 forwards to DefaultAnalyticsCollector.m and
 * any other kind forwards to o0, together with the captured time and name.
 */
package app.dispatch;

import androidx.media3.common.util.ListenerSet;
import androidx.media3.exoplayer.analytics.AnalyticsListener;
import androidx.media3.exoplayer.analytics.DefaultAnalyticsCollector;

public final class AnalyticsEventAction implements ListenerSet.Event {
    public final int kind;
    public final AnalyticsListener.EventTime eventTime;
    public final String eventName;

    public AnalyticsEventAction(final AnalyticsListener.EventTime eventTime, final String eventName, final int kind) {
        this.kind = kind;
        this.eventTime = eventTime;
        this.eventName = eventName;
    }

    /**
     * Runs once per listener. The final fields are shared across those calls and never change
     * between them.
     */
    @Override
    public final void invoke(final Object listener) {
        switch (kind) {
            case 0: {
                final String eventName = (String) this.eventName;
                DefaultAnalyticsCollector.m(eventTime, eventName, (AnalyticsListener) listener);
                break;
            }
            default:
                final String eventName1 = (String) this.eventName;
                DefaultAnalyticsCollector.o0(eventTime, eventName1, (AnalyticsListener) listener);
                break;
        }
    }
}
