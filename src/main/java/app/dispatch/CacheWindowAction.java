/*
 * Passes an incoming list, together with a lazy layout cache window fixed at construction, to one
 * of three functions picked by kind: kind 0 goes to the lazy grid state companion, kind 1 to the
 * lazy list state companion, and any other kind to SaverStateManagerKt.restoreState.
 */
package app.dispatch;

import androidx.compose.foundation.lazy.LazyListState;
import androidx.compose.foundation.lazy.grid.LazyGridState;
import androidx.compose.foundation.lazy.layout.LazyLayoutCacheWindow;

import com.yy.myuko.core.ui.foundation.state.SaverStateManagerKt;

import java.util.List;

import kotlin.jvm.functions.Function1;

public final class CacheWindowAction implements Function1 {
    // Selects which saver restore function this instance forwards to.
    public final int kind;
    public final LazyLayoutCacheWindow cacheWindow;

    public CacheWindowAction(LazyLayoutCacheWindow lazyLayoutCacheWindow, int i9) {
        this.kind = i9;
        this.cacheWindow = lazyLayoutCacheWindow;
    }

    @Override
    public final Object invoke(Object obj) {
        // The argument is cast to List without a check, so a non-list value throws
        // ClassCastException.
        switch (this.kind) {
            case 0:
                return ((LazyGridState.Companion) null).d(this.cacheWindow, (List) obj);
            case 1:
                return ((LazyListState.Companion) null).b(this.cacheWindow, (List) obj);
            default:
                return SaverStateManagerKt.restoreState(this.cacheWindow, (List) obj);
        }
    }
}
