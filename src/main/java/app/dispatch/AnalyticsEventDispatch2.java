/*
 * Packs an analytics event time, an int value and a boolean so a media3 ListenerSet can later
 * deliver them to each AnalyticsListener it holds. The kind chosen at construction picks which of
 * three static DefaultAnalyticsCollector helpers receives the stored values plus the listener. The
 * three-argument constructor fixes kind at 1.
 */
package app.dispatch;

import androidx.media3.common.util.ListenerSet;
import androidx.media3.exoplayer.analytics.AnalyticsListener;
import androidx.media3.exoplayer.analytics.DefaultAnalyticsCollector;

public final class AnalyticsEventDispatch2 implements ListenerSet.Event {
    public final int kind;
    public final AnalyticsListener.EventTime eventTime;
    public final boolean flag;
    public final int value;

    public AnalyticsEventDispatch2(AnalyticsListener.EventTime eventTime, int value, int kind, boolean flag) {
        this.kind = kind;
        this.eventTime = eventTime;
        this.flag = flag;
        this.value = value;
    }

    @Override
    public final void invoke(Object obj) {
        AnalyticsListener listener = (AnalyticsListener) obj;
        // Only 0 and 1 are matched exactly; every other value, negatives included, falls through
        // to G.
        switch (this.kind) {
            case 0:
                DefaultAnalyticsCollector.n0(this.eventTime, this.value, this.flag, listener);
                break;
            case 1:
                DefaultAnalyticsCollector.i0(this.eventTime, this.value, this.flag, listener);
                break;
            default:
                DefaultAnalyticsCollector.G(this.eventTime, this.value, this.flag, listener);
                break;
        }
    }

    /**
     * Fixes kind to 1, so invoke always routes to i0 for objects built through this constructor.
     */
    public AnalyticsEventDispatch2(AnalyticsListener.EventTime eventTime, int value, boolean flag) {
        this.kind = 1;
        this.eventTime = eventTime;
        this.value = value;
        this.flag = flag;
    }
}
