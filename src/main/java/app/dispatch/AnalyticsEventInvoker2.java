/*
 * Holds one analytics event's time, media format and decoder-reuse evaluation so a ListenerSet can
 * replay the event to each registered listener. invoke casts the listener to AnalyticsListener and
 * passes all four values to one of two static helpers on DefaultAnalyticsCollector, chosen by
 * kind.
 */
package app.dispatch;

import androidx.media3.common.Format;
import androidx.media3.common.util.ListenerSet;
import androidx.media3.exoplayer.DecoderReuseEvaluation;
import androidx.media3.exoplayer.analytics.AnalyticsListener;
import androidx.media3.exoplayer.analytics.DefaultAnalyticsCollector;

public final class AnalyticsEventInvoker2 implements ListenerSet.Event {
    /**
     * Selects the helper: 0 routes to x, and every other value, including negatives, falls through
     * to l.
     */
    public final int kind;
    public final AnalyticsListener.EventTime eventTime;
    public final Format format;
    public final DecoderReuseEvaluation evaluation;

    public AnalyticsEventInvoker2(AnalyticsListener.EventTime eventTime, Format format, DecoderReuseEvaluation decoderReuseEvaluation, int kind) {
        this.kind = kind;
        this.eventTime = eventTime;
        this.format = format;
        this.evaluation = decoderReuseEvaluation;
    }

    /**
     * A non-null listener that is not an AnalyticsListener throws ClassCastException here, before
     * either helper runs.
     */
    @Override
    public final void invoke(Object listener) {
        switch (this.kind) {
            case 0:
                DecoderReuseEvaluation decoderReuseEvaluation = this.evaluation;
                AnalyticsListener analyticsListener = (AnalyticsListener) listener;
                DefaultAnalyticsCollector.x(this.eventTime, this.format, decoderReuseEvaluation, analyticsListener);
                return;
            default:
                DecoderReuseEvaluation decoderReuseEvaluation2 = this.evaluation;
                AnalyticsListener analyticsListener2 = (AnalyticsListener) listener;
                DefaultAnalyticsCollector.l(this.eventTime, this.format, decoderReuseEvaluation2, analyticsListener2);
        }
    }
}
