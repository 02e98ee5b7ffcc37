/*
 * Captures an audio event dispatcher and an AudioTrack config so that a static EventDispatcher
 * call can run later as a Runnable. kind picks which of two calls run makes.
 */
package app.dispatch;

import androidx.media3.exoplayer.audio.AudioRendererEventListener;
import androidx.media3.exoplayer.audio.AudioSink;

public final class AudioEventRunnable2 implements Runnable {
    public final int kind;
    public final AudioRendererEventListener.EventDispatcher DevicesConfig;
    public final AudioSink.AudioTrackConfig config;

    public AudioEventRunnable2(AudioRendererEventListener.EventDispatcher eventDispatcher, AudioSink.AudioTrackConfig audioTrackConfig, int i) {
        this.kind = i;
        this.DevicesConfig = eventDispatcher;
        this.config = audioTrackConfig;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // Only kind 0 selects j. Every other value, including negatives, falls to g with the same
        // two captured values.
        switch (this.kind) {
            case 0:
                AudioRendererEventListener.EventDispatcher.j(this.DevicesConfig, this.config);
                return;
            default:
                AudioRendererEventListener.EventDispatcher.g(this.DevicesConfig, this.config);
                return;
        }
    }
}
