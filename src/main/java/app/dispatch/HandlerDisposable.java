/*
 * Packages a deferred cleanup call on two captured references so it can be handed out as a
 * DisposableHandle. Dispose casts both references to the types the chosen branch expects.
 */
package app.dispatch;

import androidx.datastore.core.MulticastFileObserver;

import kotlin.jvm.functions.Function1;

import kotlinx.coroutines.DisposableHandle;
import kotlinx.coroutines.android.HandlerContext;

/** DisposableHandles routed by kind on two captured references. */
public final class HandlerDisposable implements DisposableHandle {
    public final Object path;
    public final Object listener;
    public final int kind;

    /**
     * For kind 0, path must be a HandlerContext and listener a Runnable; for any other kind, they
     * must be a String and a Function1, or dispose throws ClassCastException.
     */
    public HandlerDisposable(Object path, Object listener, int kind) {
        this.path = path;
        this.listener = listener;
        this.kind = kind;
    }

    @Override
    public void dispose() {
        switch (kind) {
            case 0: HandlerContext.b((HandlerContext) path, (Runnable) listener); return;
            default: MulticastFileObserver.Companion.a((String) path, (Function1) listener); return;
        }
    }
}
