/*
 * Carries an event time and a position in milliseconds to each listener of a media3 ListenerSet.
 * invoke is called once per listener, casts that listener to AnalyticsListener, and passes the
 * captured values plus the listener to one of four static DefaultAnalyticsCollector helpers chosen
 * by kind.
 */
package app.dispatch;

import androidx.media3.common.util.ListenerSet;
import androidx.media3.exoplayer.analytics.AnalyticsListener;
import androidx.media3.exoplayer.analytics.DefaultAnalyticsCollector;

public final class AnalyticsEventDispatch4 implements ListenerSet.Event {
    public final AnalyticsListener.EventTime eventTime;
    public final long positionMs;
    /**
     * 0, 1 and 2 select fixed helpers; any other value, whether 3 or larger or negative, takes the
     * default branch.
     */
    public final int kind;

    public AnalyticsEventDispatch4(AnalyticsListener.EventTime eventTime, long positionMs, int kind) {
        this.kind = kind;
        this.eventTime = eventTime;
        this.positionMs = positionMs;
    }

    @Override
    public final void invoke(Object listenerArg) {
        switch (kind) {
            case 0: {
                long positionMs = this.positionMs;
                // The fields are final, so every listener in the set receives the same eventTime
                // and positionMs.
                AnalyticsListener listener = (AnalyticsListener) listenerArg;
                DefaultAnalyticsCollector.V(eventTime, positionMs, listener);
                return;
            }
            case 1: {
                long positionMs = this.positionMs;
                AnalyticsListener listener = (AnalyticsListener) listenerArg;
                DefaultAnalyticsCollector.k0(eventTime, positionMs, listener);
                return;
            }
            case 2: {
                long positionMs = this.positionMs;
                AnalyticsListener listener = (AnalyticsListener) listenerArg;
                DefaultAnalyticsCollector.j(eventTime, positionMs, listener);
                return;
            }
            default: {
                long positionMs = this.positionMs;
                AnalyticsListener listener = (AnalyticsListener) listenerArg;
                DefaultAnalyticsCollector.h(eventTime, positionMs, listener);
                return;
            }
        }
    }
}
