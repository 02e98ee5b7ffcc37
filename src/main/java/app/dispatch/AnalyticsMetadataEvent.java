/*
 * A ListenerSet event delivers a captured event time and media metadata to an analytics listener
 * by calling one of two static DefaultAnalyticsCollector methods. invoke() receives one listener
 * per call, so the same captured pair is reused for every listener it is given.
 */
package app.dispatch;

import androidx.media3.common.MediaMetadata;
import androidx.media3.common.util.ListenerSet;
import androidx.media3.exoplayer.analytics.AnalyticsListener;
import androidx.media3.exoplayer.analytics.DefaultAnalyticsCollector;

public final class AnalyticsMetadataEvent implements ListenerSet.Event {
    public final int variant;
    public final AnalyticsListener.EventTime eventTime;
    public final MediaMetadata mediaMetadata;

    public AnalyticsMetadataEvent(AnalyticsListener.EventTime eventTime, MediaMetadata mediaMetadata, int variant) {
        this.variant = variant;
        this.eventTime = eventTime;
        this.mediaMetadata = mediaMetadata;
    }

    @Override
    public final void invoke(Object listener) {
        // Variant 0 selects the first method and every other value the second. The listener is
        // cast on each call, so an object that is not an AnalyticsListener fails here.
        switch (this.variant) {
            case 0:
                DefaultAnalyticsCollector.B(this.eventTime, this.mediaMetadata, (AnalyticsListener) listener);
                return;
            default:
                DefaultAnalyticsCollector.o(this.eventTime, this.mediaMetadata, (AnalyticsListener) listener);
                return;
        }
    }
}
