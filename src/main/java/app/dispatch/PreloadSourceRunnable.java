/*
 * Defers one of three static calls on a stored PreloadMediaSource so it can be handed off as a
 * Runnable. Id 0 calls b, id 1 calls c, and any other id calls d, each with the same source. The
 * source and id are fixed at construction, so every run repeats the same call on the same object.
 */
package app.dispatch;

import androidx.media3.exoplayer.source.preload.PreloadMediaSource;

public final class PreloadSourceRunnable implements Runnable {
    public final int id;
    public final PreloadMediaSource source;

    public PreloadSourceRunnable(PreloadMediaSource source, int id) {
        this.id = id;
        this.source = source;
    }

    @Override
    public final void run() {
        int i = this.id;
        switch (i) {
            case 0: {
                final PreloadMediaSource preloadMediaSource = this.source;
                PreloadMediaSource.b(preloadMediaSource);
                return;
            }
            case 1: {
                final PreloadMediaSource preloadMediaSource = this.source;
                PreloadMediaSource.c(preloadMediaSource);
                return;
            }
            default: {
                final PreloadMediaSource preloadMediaSource = this.source;
                PreloadMediaSource.d(preloadMediaSource);
                return;
            }
        }
    }
}
