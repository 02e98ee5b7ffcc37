/*
 * Adapts one analytics notification into a ListenerSet.Event. The constructor captures an event
 * time, an exception and a kind code. Each invoke hands those same captured values, with the
 * listener cast to AnalyticsListener, to one of four static DefaultAnalyticsCollector methods
 * picked by kind. All fields are final, so one instance can be invoked for every registered
 * listener.
 */
package app.dispatch;

import androidx.media3.common.util.ListenerSet;
import androidx.media3.exoplayer.analytics.AnalyticsListener;
import androidx.media3.exoplayer.analytics.DefaultAnalyticsCollector;

public final class AnalyticsEventDispatch implements ListenerSet.Event {
    public final int kind;
    public final AnalyticsListener.EventTime eventTime;
    public final Exception error;

    public AnalyticsEventDispatch(AnalyticsListener.EventTime eventTime, Exception error, int kind) {
        this.kind = kind;
        this.eventTime = eventTime;
        this.error = error;
    }

    @Override
    public void invoke(Object listener) {
        // Kinds 0, 1 and 2 each have their own target, and any other value, negative ones
        // included, falls to the default. A listener that is not an AnalyticsListener makes the
        // cast throw ClassCastException before any call.
        switch (kind) {
            case 0: {
                Exception err = error;
                AnalyticsListener analyticsListener = (AnalyticsListener) listener;
                DefaultAnalyticsCollector.C(eventTime, err, analyticsListener);
                return;
            }
            case 1: {
                Exception err = error;
                AnalyticsListener analyticsListener = (AnalyticsListener) listener;
                DefaultAnalyticsCollector.d0(eventTime, err, analyticsListener);
                return;
            }
            case 2: {
                Exception err = error;
                AnalyticsListener analyticsListener = (AnalyticsListener) listener;
                DefaultAnalyticsCollector.p0(eventTime, err, analyticsListener);
                return;
            }
            default: {
                Exception err = error;
                AnalyticsListener analyticsListener = (AnalyticsListener) listener;
                DefaultAnalyticsCollector.b(eventTime, err, analyticsListener);
                return;
            }
        }
    }
}
