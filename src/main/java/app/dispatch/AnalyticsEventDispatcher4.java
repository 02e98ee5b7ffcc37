/*
 * Turns a captured analytics EventTime into a ListenerSet event, so the same event can be
 * delivered to each AnalyticsListener in turn. invoke receives one listener per call, and variant
 * picks which DefaultAnalyticsCollector static helper gets the EventTime and that listener.
 */
package app.dispatch;

import androidx.media3.common.util.ListenerSet;
import androidx.media3.exoplayer.analytics.AnalyticsListener;
import androidx.media3.exoplayer.analytics.DefaultAnalyticsCollector;

public final class AnalyticsEventDispatcher4 implements ListenerSet.Event {
    /** Selects the target that the captured values are passed to. */
    public final int variant;
    public final AnalyticsListener.EventTime eventTime;

    /**
     * Variants 0 to 3 select fixed helpers; any other value, such as 4, goes to the default W
     * helper.
     */
    public AnalyticsEventDispatcher4(AnalyticsListener.EventTime eventTime, int variant) {
        this.variant = variant;
        this.eventTime = eventTime;
    }

    @Override
    public final void invoke(Object obj) {
        switch (this.variant) {
            case 0:
                DefaultAnalyticsCollector.b0(this.eventTime, (AnalyticsListener) obj);
                return;
            case 1:
                DefaultAnalyticsCollector.n(this.eventTime, (AnalyticsListener) obj);
                return;
            case 2:
                DefaultAnalyticsCollector.f0(this.eventTime, (AnalyticsListener) obj);
                return;
            case 3:
                DefaultAnalyticsCollector.s0(this.eventTime, (AnalyticsListener) obj);
                return;
            default:
                DefaultAnalyticsCollector.W(this.eventTime, (AnalyticsListener) obj);
                return;
        }
    }
}
