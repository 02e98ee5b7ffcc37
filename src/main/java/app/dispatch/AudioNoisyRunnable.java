/*
 * Wraps one AudioBecomingNoisyManager in a Runnable that calls one of two of its static functions,
 * chosen by selector.
 */
package app.dispatch;

/** Runnable over an audio becoming-noisy manager; {@code selector} picks the call. */
public final class AudioNoisyRunnable implements java.lang.Runnable {
    public final int selector;
    public final androidx.media3.common.audio.AudioBecomingNoisyManager manager;

    public AudioNoisyRunnable(androidx.media3.common.audio.AudioBecomingNoisyManager manager, int selector) {
        this.selector = selector;
        this.manager = manager;
    }

    @Override
    public final void run() {
        // Only selector 0 reaches AudioBecomingNoisyManager.a.
        if (selector == 0) {
            androidx.media3.common.audio.AudioBecomingNoisyManager.a(manager);
        } else {
            androidx.media3.common.audio.AudioBecomingNoisyManager.b(manager);
        }
    }
}
