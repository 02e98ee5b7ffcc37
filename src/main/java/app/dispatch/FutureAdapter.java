/*
 * Adapts one captured ListenableFuture to two roles. As a CallbackToFutureAdapter resolver, it
 * hands the future and the completer to one of two Futures helpers chosen by the variant. As a
 * Guava AsyncFunction, it returns the same future whatever the input.
 */
package app.dispatch;

import androidx.camera.core.impl.utils.futures.Futures;
import androidx.concurrent.futures.CallbackToFutureAdapter;

import com.google.common.util.concurrent.AsyncFunction;
import com.google.common.util.concurrent.ListenableFuture;

public final class FutureAdapter implements CallbackToFutureAdapter.Resolver, AsyncFunction {
    public final int variant;
    public final ListenableFuture future;

    public FutureAdapter(int variant, ListenableFuture listenableFuture) {
        this.variant = variant;
        this.future = listenableFuture;
    }

    @Override
    public Object attachCompleter(CallbackToFutureAdapter.Completer completer) {
        switch (variant) {
            case 0:
                return Futures.f(future, completer);
            default:
                return Futures.c(future, completer);
        }
    }

    @Override
    public ListenableFuture apply(Object input) {
        // The input is discarded, so chaining through this function always yields the captured
        // future, whatever the previous stage produced.
        return future;
    }
}
