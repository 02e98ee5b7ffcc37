/*
 * Adapts a media-source event dispatch to the Media3 Consumer interface. The dispatcher, load info
 * and media load data are captured at construction. accept receives a listener and hands all four
 * values to one of two static EventDispatcher methods.
 */
package app.dispatch;

import androidx.media3.common.util.Consumer;
import androidx.media3.exoplayer.source.LoadEventInfo;
import androidx.media3.exoplayer.source.MediaLoadData;
import androidx.media3.exoplayer.source.MediaSourceEventListener;

public final class LoadEventConsumer implements Consumer {
    // Selects which dispatcher callback is invoked.
    public final int variant;
    public final MediaSourceEventListener.EventDispatcher eventDispatcher;
    public final LoadEventInfo loadEventInfo;
    public final MediaLoadData mediaLoadData;

    public LoadEventConsumer(MediaSourceEventListener.EventDispatcher eventDispatcher, LoadEventInfo loadEventInfo, MediaLoadData mediaLoadData, int variant) {
        this.variant = variant;
        this.eventDispatcher = eventDispatcher;
        this.loadEventInfo = loadEventInfo;
        this.mediaLoadData = mediaLoadData;
    }

    @Override // androidx.media3.common.util.Consumer
    public final void accept(Object listener) {
        // Variant 0 calls f and every other value calls g. The object passed to accept must be a
        // MediaSourceEventListener, or the cast throws.
        switch (this.variant) {
            case 0:
                MediaSourceEventListener.EventDispatcher.f(this.eventDispatcher, this.loadEventInfo, this.mediaLoadData, (MediaSourceEventListener) listener);
                return;
            default:
                MediaSourceEventListener.EventDispatcher.g(this.eventDispatcher, this.loadEventInfo, this.mediaLoadData, (MediaSourceEventListener) listener);
                return;
        }
    }
}
