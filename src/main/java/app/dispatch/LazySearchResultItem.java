/*
 * Adapts one of two search-result row renderers to the four-argument item-content shape of Compose
 * lazy lists: item scope, index, composer and changed mask. The result list, visible banner index,
 * query and both click callbacks are captured once and forwarded unchanged on every call.
 */
package app.dispatch;

import androidx.compose.foundation.lazy.LazyItemScope;
import androidx.compose.runtime.Composer;

import com.yy.myuko.shared.presentation.screen.search.component.SearchResultKt;

import java.util.List;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function4;

public final class LazySearchResultItem implements Function4 {
    // Selects which search result row invoke forwards to.
    public final int kind;
    public final List items;
    public final int visibleBannerIndex;
    public final String query;
    public final Function1 onItemClick;
    public final Function1 onItemLongClick;

    public LazySearchResultItem(List items, int visibleBannerIndex, String query, Function1 onItemClick, Function1 onItemLongClick, int kind) {
        this.kind = kind;
        this.items = items;
        this.visibleBannerIndex = visibleBannerIndex;
        this.query = query;
        this.onItemClick = onItemClick;
        this.onItemLongClick = onItemLongClick;
    }

    @Override // kotlin.jvm.functions.Function4
    public final Object invoke(Object scope, Object index, Object composer, Object changed) {
        int kind = this.kind;
        // Kind 0 renders rows before the banner and any other kind renders rows after it; both
        // receive the same captured values.
        switch (kind) {
            case 0:
                return SearchResultKt.resultRowBeforeBanner(this.items, this.visibleBannerIndex, this.query, this.onItemClick, this.onItemLongClick, (LazyItemScope) scope, ((Integer) index).intValue(), (Composer) composer, ((Integer) changed).intValue());
            default:
                return SearchResultKt.resultRowAfterBanner(this.items, this.visibleBannerIndex, this.query, this.onItemClick, this.onItemLongClick, (LazyItemScope) scope, ((Integer) index).intValue(), (Composer) composer, ((Integer) changed).intValue());
        }
    }
}
