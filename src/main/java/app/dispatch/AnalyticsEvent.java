/*
 * A ListenerSet event that delivers one analytics callback to each listener it is invoked with. It
 * carries an event time, a window index and a position. Branch 0 calls DefaultAnalyticsCollector.u
 * and branch 1 calls Q. Both receive the event time, index, position and listener in that order.
 */
package app.dispatch;

import androidx.media3.common.util.ListenerSet;
import androidx.media3.exoplayer.analytics.AnalyticsListener;
import androidx.media3.exoplayer.analytics.DefaultAnalyticsCollector;

public final class AnalyticsEvent implements ListenerSet.Event {
    public final int branch;
    public final AnalyticsListener.EventTime eventTime;
    public final int windowIndex;
    public final long positionMs;

    /**
     * Called once per listener. Every listener gets the same captured values, and the argument
     * must be an AnalyticsListener or the cast throws.
     */
    @Override
    public final void invoke(Object listener) {
        switch (this.branch) {
            case 0: {
                long j = this.positionMs;
                AnalyticsListener analyticsListener = (AnalyticsListener) listener;
                DefaultAnalyticsCollector.u(this.eventTime, this.windowIndex, j, analyticsListener);
                return;
            }
            default: {
                int i = this.windowIndex;
                AnalyticsListener analyticsListener2 = (AnalyticsListener) listener;
                DefaultAnalyticsCollector.Q(this.eventTime, i, this.positionMs, analyticsListener2);
                return;
            }
        }
    }

    /**
     * (EventTime, int, long) selects branch 0 and (EventTime, long, int) selects branch 1, so the
     * argument types alone choose the target.
     */
    public AnalyticsEvent(AnalyticsListener.EventTime eventTime, int i, long j) {
        this.branch = 0;
        this.eventTime = eventTime;
        this.windowIndex = i;
        this.positionMs = j;
    }

    public AnalyticsEvent(AnalyticsListener.EventTime eventTime, long j, int i) {
        this.branch = 1;
        this.eventTime = eventTime;
        this.positionMs = j;
        this.windowIndex = i;
    }
}
