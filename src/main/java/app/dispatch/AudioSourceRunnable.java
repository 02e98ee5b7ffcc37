/*
 * Captures an audio source callback and a flag so that they can be run later as a plain Runnable.
 */
package app.dispatch;

import androidx.camera.video.internal.audio.AudioSource;

/**
 * Runnable that forwards the captured callback and flag to one of the
 * {@link AudioSource} static bodies selected by {@code kind}.
 */
public final class AudioSourceRunnable implements Runnable {

    public final int kind;
    public final AudioSource.AudioSourceCallback callback;
    public final boolean enabled;

    public AudioSourceRunnable(AudioSource.AudioSourceCallback callback, boolean enabled, int kind) {
        this.kind = kind;
        this.callback = callback;
        this.enabled = enabled;
    }

    @Override
    public final void run() {
        // Kind 0 takes the first static and every other value the second; both receive the same
        // callback and flag.
        switch (this.kind) {
            case 0:
                AudioSource.h(callback, enabled);
                return;
            default:
                AudioSource.j(callback, enabled);
                return;
        }
    }
}
