/*
 * Implements a Guava Supplier whose get() makes one of three builder-side factory calls, chosen by
 * the kind value fixed at construction. Each call receives the same stored BandwidthMeter, and
 * instances hold no other state, so every get() with a given kind repeats the same call.
 */
package app.dispatch;

import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.exoplayer.source.preload.DefaultPreloadManager;
import androidx.media3.exoplayer.upstream.BandwidthMeter;

import com.google.common.base.Supplier;

// Shared supplier class; kind selects which builder body runs.
public final class BuilderSupplier implements Supplier {
    public final int kind;
    public final BandwidthMeter bandwidthMeter;

    public BuilderSupplier(BandwidthMeter bandwidthMeter, int kind) {
        this.kind = kind;
        this.bandwidthMeter = bandwidthMeter;
    }

    @Override // com.google.common.base.Supplier
    public final Object get() {
        switch (this.kind) {
            case 0:
                return DefaultPreloadManager.Builder.b(this.bandwidthMeter);
            case 1:
                return ExoPlayer.Builder.t(this.bandwidthMeter);
            // Any kind other than 0 or 1, including negative values, falls through to this call.
            default:
                return ExoPlayer.Builder.i(this.bandwidthMeter);
        }
    }
}
