/*
 * Defers a call taking a lazy layout cache window, a start index and a count until the no-argument
 * Function0 is invoked. Selector 0 routes to the lazy grid state helper and any other value to the
 * lazy list state helper. Both routes pass the three values in the same order and return that
 * helper's result.
 */
package app.dispatch;

import androidx.compose.foundation.lazy.LazyListStateKt;
import androidx.compose.foundation.lazy.grid.LazyGridStateKt;
import androidx.compose.foundation.lazy.layout.LazyLayoutCacheWindow;

import kotlin.jvm.functions.Function0;

public final class LazyCacheWindowThunk implements Function0 {
    public final int selector;
    public final LazyLayoutCacheWindow window;
    /**
     * Passed second with count third. Both are int, so swapping them in the constructor compiles
     * but reaches the helper with the wrong values.
     */
    public final int startIndex;
    public final int count;

    public LazyCacheWindowThunk(LazyLayoutCacheWindow window, int startIndex, int count, int selector) {
        this.selector = selector;
        this.window = window;
        this.startIndex = startIndex;
        this.count = count;
    }

    @Override
    public final Object invoke() {
        switch (selector) {
            case 0: {
                LazyLayoutCacheWindow window = this.window;
                int startIndex = this.startIndex;
                int count = this.count;
                return LazyGridStateKt.a(window, startIndex, count);
            }
            default: {
                LazyLayoutCacheWindow window = this.window;
                int startIndex = this.startIndex;
                int count = this.count;
                return LazyListStateKt.b(window, startIndex, count);
            }
        }
    }
}
