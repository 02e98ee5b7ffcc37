package app.dispatch;

import androidx.compose.foundation.lazy.LazyListPrefetchStrategy;
import androidx.compose.foundation.lazy.LazyListStateKt;
import androidx.compose.foundation.lazy.grid.LazyGridPrefetchStrategy;
import androidx.compose.foundation.lazy.grid.LazyGridStateKt;

import kotlin.jvm.functions.Function0;

import okhttp3.internal.http2.Http2Connection;

/**
 * {@link Function0} capture over an owner object plus two {@code int} args.
 *
 * <p>Targets:
 * <ul>
 * <li>0 &rarr; {@code Http2Connection.ReaderRunnable.b(Http2Connection, int, int)}</li>
 * <li>1 &rarr; {@code LazyGridStateKt.c(int, int, LazyGridPrefetchStrategy)}</li>
 * <li>any other &rarr; {@code LazyListStateKt.c(int, int, LazyListPrefetchStrategy)}</li>
 * </ul>
 */
public final class StateFactoryFunction0 implements Function0 {
    public final int selector;

    public final int firstIndex;

    public final int lastIndex;

    public final Object owner;

    /**
     * The selector comes third and the owner last. The owner must be an Http2Connection for 0, a
     * LazyGridPrefetchStrategy for 1, and a LazyListPrefetchStrategy otherwise.
     */
    public StateFactoryFunction0(int firstIndex, int lastIndex, int selector, Object owner) {
        this.selector = selector;
        this.firstIndex = firstIndex;
        this.lastIndex = lastIndex;
        this.owner = owner;
    }

    /**
     * The selector is always 0 here, so the owner type matches case 0.
     */
    public StateFactoryFunction0(Http2Connection owner, int firstIndex, int lastIndex) {
        this.selector = 0;
        this.owner = owner;
        this.firstIndex = firstIndex;
        this.lastIndex = lastIndex;
    }

    @Override
    public Object invoke() {
        switch (selector) {
            case 0:
                // The owner leads the arguments here but comes last in the two prefetch branches.
                return Http2Connection.ReaderRunnable.b((Http2Connection) owner, firstIndex, lastIndex);
            case 1:
                return LazyGridStateKt.c(firstIndex, lastIndex, (LazyGridPrefetchStrategy) owner);
            default:
                return LazyListStateKt.c(firstIndex, lastIndex, (LazyListPrefetchStrategy) owner);
        }
    }
}
