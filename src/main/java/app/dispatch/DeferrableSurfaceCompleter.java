/*
 * Supplies a CallbackToFutureAdapter resolver for a captured DeferrableSurface. Kind 0 hands the
 * completer to DeferrableSurface.a, and any other kind hands it to DeferrableSurface.b.
 */
package app.dispatch;

import androidx.camera.core.impl.DeferrableSurface;
import androidx.concurrent.futures.CallbackToFutureAdapter;

public final class DeferrableSurfaceCompleter implements CallbackToFutureAdapter.Resolver {
    public final int kind;
    public final DeferrableSurface surface;

    public DeferrableSurfaceCompleter(final DeferrableSurface surface, final int kind) {
        this.kind = kind;
        this.surface = surface;
    }

    /**
     * Whatever the chosen helper returns becomes the adapter's debug tag for the resulting future.
     */
    @Override
    public final Object attachCompleter(final CallbackToFutureAdapter.Completer completer) {
        switch (this.kind) {
            default: {
                return DeferrableSurface.b(this.surface, completer);
            }
            case 0: {
                return DeferrableSurface.a(this.surface, completer);
            }
        }
    }
}
