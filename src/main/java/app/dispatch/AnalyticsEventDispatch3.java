/*
 * Packages one analytics event for media3's ListenerSet so it can be delivered to an
 * AnalyticsListener. It captures the EventTime, a String label and two long values. Every invoke
 * hands those values, plus the listener, to a static DefaultAnalyticsCollector helper chosen by
 * the selector.
 */
package app.dispatch;

import androidx.media3.common.util.ListenerSet;
import androidx.media3.exoplayer.analytics.AnalyticsListener;
import androidx.media3.exoplayer.analytics.DefaultAnalyticsCollector;

public final class AnalyticsEventDispatch3 implements ListenerSet.Event {
    public final int selector;
    public final AnalyticsListener.EventTime eventTime;
    public final String label;
    public final long firstValue;
    public final long secondValue;

    public AnalyticsEventDispatch3(AnalyticsListener.EventTime eventTime, String label, long firstValue, long secondValue, int selector) {
        this.selector = selector;
        this.eventTime = eventTime;
        this.label = label;
        this.firstValue = firstValue;
        this.secondValue = secondValue;
    }

    @Override // androidx.media3.common.util.ListenerSet.Event
    public final void invoke(Object listener) {
        // Each invoke reuses the same captured values, so every listener receives identical
        // EventTime, label and longs; selector 0 picks one helper and any other value the other.
        switch (this.selector) {
            case 0:
                DefaultAnalyticsCollector.a0(this.eventTime, this.label, this.firstValue, this.secondValue, (AnalyticsListener) listener);
                break;
            default:
                DefaultAnalyticsCollector.d(this.eventTime, this.label, this.firstValue, this.secondValue, (AnalyticsListener) listener);
                break;
        }
    }
}
