/*
 * Holds an event time, a kind number and a boolean, and when a ListenerSet hands it a listener,
 * forwards all three to one of four static methods on DefaultAnalyticsCollector chosen by the
 * kind. Fields are final and set once in the constructor, so one instance always routes to the
 * same method.
 */
package app.dispatch;

import androidx.media3.common.util.ListenerSet;
import androidx.media3.exoplayer.analytics.AnalyticsListener;
import androidx.media3.exoplayer.analytics.DefaultAnalyticsCollector;

/** ListenerSet event lambdas with two captured values and one listener call parameter. */
public final class AnalyticsEventInvoker3 implements ListenerSet.Event {
    /**
     * Selects the target: 0, 1 and 2 each have their own case, and every other value, negatives
     * included, falls to the default branch.
     */
    public final int kind;
    public final AnalyticsListener.EventTime eventTime;
    public final boolean flag;

    public AnalyticsEventInvoker3(
        final AnalyticsListener.EventTime eventTime,
        final int kind,
        final boolean flag
    ) {
        this.kind = kind;
        this.eventTime = eventTime;
        this.flag = flag;
    }

    /**
     * The listener arrives untyped and every branch casts it to AnalyticsListener, so any other
     * type throws ClassCastException, while a null listener passes the cast unchanged. The
     * captured event time and flag go first and the listener last.
     */
    @Override
    public final void invoke(final Object listener) {
        switch (kind) {
            case 0: {
                final boolean value = flag;
                androidx.media3.exoplayer.analytics.AnalyticsListener listenerArg =
                    (androidx.media3.exoplayer.analytics.AnalyticsListener) listener;
                DefaultAnalyticsCollector.F(eventTime, value, listenerArg);
                break;
            }
            case 1: {
                final boolean value = flag;
                androidx.media3.exoplayer.analytics.AnalyticsListener listenerArg =
                    (androidx.media3.exoplayer.analytics.AnalyticsListener) listener;
                DefaultAnalyticsCollector.M(eventTime, value, listenerArg);
                break;
            }
            case 2: {
                final boolean value = flag;
                androidx.media3.exoplayer.analytics.AnalyticsListener listenerArg =
                    (androidx.media3.exoplayer.analytics.AnalyticsListener) listener;
                DefaultAnalyticsCollector.t0(eventTime, value, listenerArg);
                break;
            }
            default: {
                final boolean value = flag;
                androidx.media3.exoplayer.analytics.AnalyticsListener listenerArg =
                    (androidx.media3.exoplayer.analytics.AnalyticsListener) listener;
                DefaultAnalyticsCollector.U(eventTime, value, listenerArg);
                break;
            }
        }
    }
}
