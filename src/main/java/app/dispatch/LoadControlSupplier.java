/*
 * Lazily hands one captured LoadControl to a preload-manager or player builder helper when get()
 * runs. The field is final, so every get() call passes the same instance.
 */
package app.dispatch;

import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.exoplayer.LoadControl;
import androidx.media3.exoplayer.source.preload.DefaultPreloadManager;

import com.google.common.base.Supplier;

/** {@code Supplier.get()} handing a captured {@link LoadControl} to a builder. */
public final class LoadControlSupplier implements Supplier {

    /** Selects the builder target. */
    public final int mode;
    public final LoadControl loadControl;

    public LoadControlSupplier(LoadControl loadControl, int mode) {
        this.mode = mode;
        this.loadControl = loadControl;
    }

    @Override
    public Object get() {
        // 0 reaches the preload manager builder. 1 and every other value reach two separate
        // ExoPlayer builder helpers.
        switch (mode) {
            case 0:
                return DefaultPreloadManager.Builder.c(loadControl);
            case 1:
                return ExoPlayer.Builder.g(loadControl);
            default:
                return ExoPlayer.Builder.v(loadControl);
        }
    }
}
