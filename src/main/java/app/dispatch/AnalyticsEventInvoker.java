/*
 * Packages one analytics callback as a ListenerSet.Event. The constructor captures the event time,
 * window index, media time and position. invoke() passes those captured values and the given
 * listener to one of two static DefaultAnalyticsCollector methods, chosen by kind. The fields are
 * all final, so one instance can be invoked once per listener with the same values each time.
 */
package app.dispatch;

import androidx.media3.common.util.ListenerSet;
import androidx.media3.exoplayer.analytics.AnalyticsListener;
import androidx.media3.exoplayer.analytics.DefaultAnalyticsCollector;

public final class AnalyticsEventInvoker implements ListenerSet.Event {
    public final long mediaTimeMs;
    public final AnalyticsListener.EventTime eventTime;
    public final int windowIndex;
    public final long positionMs;
    // Selects which call invoke() forwards to.
    public final int kind;

    /**
     * The arguments come in the order windowIndex, mediaTimeMs, positionMs, which differs from the
     * field order. Swapping the two longs would still compile.
     */
    public AnalyticsEventInvoker(AnalyticsListener.EventTime eventTime, int windowIndex, long mediaTimeMs, long positionMs, int kind) {
        this.kind = kind;
        this.eventTime = eventTime;
        this.windowIndex = windowIndex;
        this.mediaTimeMs = mediaTimeMs;
        this.positionMs = positionMs;
    }

    @Override
    public final void invoke(Object listener) {
        // Only kind 0 reaches c; every other value, not just 1, falls through to g0.
        switch (this.kind) {
            case 0:
                // The listener arrives as Object and is cast to AnalyticsListener, so a listener
                // of another type throws ClassCastException here.
                DefaultAnalyticsCollector.c(this.eventTime, this.windowIndex, this.mediaTimeMs, this.positionMs, (AnalyticsListener) listener);
                break;
            default:
                DefaultAnalyticsCollector.g0(this.eventTime, this.windowIndex, this.mediaTimeMs, this.positionMs, (AnalyticsListener) listener);
                break;
        }
    }
}
