/*
 * Delays a call on a stored TrackSelector until get runs. The kind picks one of two static
 * ExoPlayer.Builder methods, and each get repeats that call.
 */
package app.dispatch;

import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.exoplayer.trackselection.TrackSelector;

import com.google.common.base.Supplier;

public final class ExoPlayerBuilderSupplier implements Supplier {
    public final int kind;
    public final TrackSelector selector;

    public ExoPlayerBuilderSupplier(TrackSelector selector, int kind) {
        this.kind = kind;
        this.selector = selector;
    }

    @Override
    public final Object get() {
        switch (kind) {
            case 0: return ExoPlayer.Builder.s(selector);
            // Kind 0 goes to s. Every other value, negatives included, takes this branch.
            default: return ExoPlayer.Builder.m(selector);
        }
    }
}
