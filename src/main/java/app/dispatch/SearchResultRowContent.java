/*
 * Supplies row content for one search result. invoke receives a RowScope, a Composer and an int
 * and forwards them with the bound item: to SearchResultKt.videoBadgeItem when kind is 0, or to
 * statusLabelItem for any other kind.
 */
package app.dispatch;

import androidx.compose.foundation.layout.RowScope;
import androidx.compose.runtime.Composer;

import com.yy.myuko.shared.presentation.screen.search.SearchResultUiItem;
import com.yy.myuko.shared.presentation.screen.search.component.SearchResultKt;

import kotlin.jvm.functions.Function3;

public final class SearchResultRowContent implements Function3 {
    public final int kind;
    public final SearchResultUiItem item;

    public SearchResultRowContent(SearchResultUiItem searchResultUiItem, int i) {
        this.kind = i;
        this.item = searchResultUiItem;
    }

    @Override // kotlin.jvm.functions.Function3
    public final Object invoke(Object p1, Object p2, Object p3) {
        switch (this.kind) {
            case 0:
                // p3 is unboxed to int, so it must be a non-null Integer; both branches pass the
                // same arguments in the same order.
                return SearchResultKt.videoBadgeItem(this.item, (RowScope) p1, (Composer) p2, ((Integer) p3).intValue());
            default:
                return SearchResultKt.statusLabelItem(this.item, (RowScope) p1, (Composer) p2, ((Integer) p3).intValue());
        }
    }
}
