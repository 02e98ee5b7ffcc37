/*
 * A Callable with no state whose call returns whatever AndroidTransactionProfiler.a() produces.
 */
package io.sentry.android.core;

import java.util.concurrent.Callable;

public final /* synthetic */ class k implements Callable {
    @Override // java.util.concurrent.Callable
    public final Object call() {
        return AndroidTransactionProfiler.a();
    }
}
