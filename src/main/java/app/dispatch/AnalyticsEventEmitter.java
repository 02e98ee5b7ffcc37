/*
 * Delays one media3 analytics call until ListenerSet runs it with each registered
 * AnalyticsListener. Each instance keeps one EventTime and one int value. invoke forwards the two
 * values and the listener it receives to one of seven static DefaultAnalyticsCollector helpers
 * chosen by kind. Because the captured values are fixed, every listener the set passes in gets the
 * same pair.
 */
package app.dispatch;

import androidx.media3.common.util.ListenerSet;
import androidx.media3.exoplayer.analytics.AnalyticsListener;
import androidx.media3.exoplayer.analytics.DefaultAnalyticsCollector;

public final class AnalyticsEventEmitter implements ListenerSet.Event {
    /**
     * Values 0 to 5 pick a named helper; 6 and every other value go to r0.
     */
    public final int kind;
    public final AnalyticsListener.EventTime eventTime;
    /**
     * Passed as-is to whichever helper kind selects. This holder never reads or checks it.
     */
    public final int value;

    public AnalyticsEventEmitter(AnalyticsListener.EventTime eventTime, int value, int kind) {
        this.kind = kind;
        this.eventTime = eventTime;
        this.value = value;
    }

    /**
     * obj is cast to AnalyticsListener, so the ListenerSet using this event must hold only
     * analytics listeners.
     */
    @Override
    public final void invoke(Object obj) {
        switch (kind) {
            case 0:
                DefaultAnalyticsCollector.E(this.eventTime, this.value, (AnalyticsListener) obj);
                return;
            case 1:
                DefaultAnalyticsCollector.J(this.eventTime, this.value, (AnalyticsListener) obj);
                return;
            case 2:
                DefaultAnalyticsCollector.h0(this.eventTime, this.value, (AnalyticsListener) obj);
                return;
            case 3:
                DefaultAnalyticsCollector.s(this.eventTime, this.value, (AnalyticsListener) obj);
                return;
            case 4:
                DefaultAnalyticsCollector.e(this.eventTime, this.value, (AnalyticsListener) obj);
                return;
            case 5:
                DefaultAnalyticsCollector.T(this.eventTime, this.value, (AnalyticsListener) obj);
                return;
            default:
                DefaultAnalyticsCollector.r0(this.eventTime, this.value, (AnalyticsListener) obj);
                return;
        }
    }
}
