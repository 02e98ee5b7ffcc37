/*
 * Supplies a value built from one MediaSource.Factory through Guava's Supplier interface, calling
 * one of four ExoPlayer.Builder static methods picked by index. Each get makes a new call, because
 * nothing is cached.
 */
package app.dispatch;

import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.exoplayer.source.MediaSource;

import com.google.common.base.Supplier;

public final class PlayerBuilderSupplier implements Supplier {
    public final int index;
    public final MediaSource.Factory mediaSourceFactory;

    public PlayerBuilderSupplier(MediaSource.Factory factory, int index) {
        super();
        this.index = index;
        mediaSourceFactory = factory;
    }

    @Override
    public final Object get() {
        return switch (index) {
            case 0 -> ExoPlayer.Builder.j(this.mediaSourceFactory);
            case 1 -> ExoPlayer.Builder.p(this.mediaSourceFactory);
            case 2 -> ExoPlayer.Builder.c(this.mediaSourceFactory);
            // Index 3 and every other value, including negatives, use h.
            default -> ExoPlayer.Builder.h(this.mediaSourceFactory);
        };
    }
}
