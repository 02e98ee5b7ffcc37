/*
 * Holds an audio event dispatcher and its decoder counters so that a later run call hands both to
 * one of two static EventDispatcher methods, picked by variant.
 */
package app.dispatch;

import androidx.media3.exoplayer.DecoderCounters;
import androidx.media3.exoplayer.audio.AudioRendererEventListener;

public final class AudioEventRunnable implements Runnable {
    public final int variant;
    public final AudioRendererEventListener.EventDispatcher eventDispatcher;
    public final DecoderCounters decoderCounters;

    public AudioEventRunnable(AudioRendererEventListener.EventDispatcher eventDispatcher, DecoderCounters decoderCounters, int variant) {
        this.variant = variant;
        this.eventDispatcher = eventDispatcher;
        this.decoderCounters = decoderCounters;
    }

    @Override
    public final void run() {
        // Variant 0 calls EventDispatcher.c, and any other value calls EventDispatcher.d. Both
        // receive the same two stored arguments in the same order.
        switch (this.variant) {
            case 0:
                AudioRendererEventListener.EventDispatcher.c(this.eventDispatcher, this.decoderCounters);
                return;
            default:
                AudioRendererEventListener.EventDispatcher.d(this.eventDispatcher, this.decoderCounters);
                return;
        }
    }
}
