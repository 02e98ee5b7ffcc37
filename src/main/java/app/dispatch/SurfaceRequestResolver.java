/*
 * Supplies a CallbackToFutureAdapter resolver that hands a captured AtomicReference, a tag string
 * and the adapter's completer to one of three SurfaceRequest functions. The adapter calls
 * attachCompleter with the completer when the future is created. Whatever the chosen function
 * returns is passed back unchanged.
 */
package app.dispatch;

import androidx.camera.core.SurfaceRequest;
import androidx.concurrent.futures.CallbackToFutureAdapter;

import java.util.concurrent.atomic.AtomicReference;

// Future resolver over a reference and a tag; kind picks the SurfaceRequest function.
public final class SurfaceRequestResolver implements CallbackToFutureAdapter.Resolver {
    public final int kind;
    public final AtomicReference reference;
    public final String tag;

    public SurfaceRequestResolver(AtomicReference reference, String tag, int kind) {
        this.kind = kind;
        this.reference = reference;
        this.tag = tag;
    }

    @Override
    public final Object attachCompleter(CallbackToFutureAdapter.Completer completer) {
        // Kind 0 selects b, kind 1 selects h, and any other value selects c.
        switch (kind) {
            case 0: return SurfaceRequest.b(reference, tag, completer);
            case 1: return SurfaceRequest.h(reference, tag, completer);
            default: return SurfaceRequest.c(reference, tag, completer);
        }
    }
}
