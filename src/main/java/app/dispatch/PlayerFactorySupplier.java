/*
 * A Guava Supplier that hands the stored RenderersFactory to one of five static builder helpers
 * and returns what that helper produces. Kind 0 uses DefaultPreloadManager.Builder and the other
 * kinds use ExoPlayer.Builder. Each get() calls the helper again, so nothing is cached between
 * calls.
 */
package app.dispatch;

import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.exoplayer.RenderersFactory;
import androidx.media3.exoplayer.source.preload.DefaultPreloadManager;

import com.google.common.base.Supplier;

public final class PlayerFactorySupplier implements Supplier {
    public final RenderersFactory renderersFactory;
    // Selects which call get() forwards to.
    public final int kind;

    public PlayerFactorySupplier(RenderersFactory renderersFactory, int kind) {
        this.kind = kind;
        this.renderersFactory = renderersFactory;
    }

    @Override
    public final Object get() {
        // Kinds 0 to 3 map one-to-one to e, a, f and q; 4 and every other value, negatives
        // included, reach n.
        switch (this.kind) {
            case 0:
                return DefaultPreloadManager.Builder.e(this.renderersFactory);
            case 1:
                return ExoPlayer.Builder.a(this.renderersFactory);
            case 2:
                return ExoPlayer.Builder.f(this.renderersFactory);
            case 3:
                return ExoPlayer.Builder.q(this.renderersFactory);
            default:
                return ExoPlayer.Builder.n(this.renderersFactory);
        }
    }
}
