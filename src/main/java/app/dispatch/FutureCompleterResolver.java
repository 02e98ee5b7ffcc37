/*
 * Captures a future, a scheduled executor, a tag, a flag and a delay so that
 * CallbackToFutureAdapter can call attachCompleter. Futures.a then wires the supplied completer to
 * those values. attachCompleter returns whatever Futures.a returns, unchanged.
 */
package app.dispatch;

import androidx.camera.core.impl.utils.futures.Futures;
import androidx.concurrent.futures.CallbackToFutureAdapter;

import com.google.common.util.concurrent.ListenableFuture;

import java.util.concurrent.ScheduledExecutorService;

public final class FutureCompleterResolver implements CallbackToFutureAdapter.Resolver {

    public final ListenableFuture future;

    public final ScheduledExecutorService executor;

    public final Object tag;

    public final boolean flag;

    public final long delayMillis;

    /**
     * Constructor order (delay, executor, tag, flag, future) differs from the order
     * attachCompleter passes them (future, executor, tag, flag, delay), so callers must follow
     * this signature.
     */
    public FutureCompleterResolver(long delayMillis, ScheduledExecutorService executor, Object tag, boolean flag, ListenableFuture future) {
        this.future = future;
        this.executor = executor;
        this.tag = tag;
        this.flag = flag;
        this.delayMillis = delayMillis;
    }

    @Override // androidx.concurrent.futures.CallbackToFutureAdapter.Resolver
    public final Object attachCompleter(CallbackToFutureAdapter.Completer completer) {
        Object result;
        result = Futures.a(this.future, this.executor, this.tag, this.flag, this.delayMillis, completer);
        return result;
    }
}
