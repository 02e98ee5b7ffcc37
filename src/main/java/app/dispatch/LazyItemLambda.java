/*
 * Acts as the item content of a lazy list. It forwards the captured label, together with the item
 * scope, index, composer and changed flags, either to the favorite list item body or to the
 * history item body.
 */
package app.dispatch;

import androidx.compose.foundation.lazy.LazyItemScope;
import androidx.compose.runtime.Composer;

import com.yy.myuko.shared.presentation.screen.favoritelist.FavoriteListScreenKt;
import com.yy.myuko.shared.presentation.screen.history.HistoryScreenKt;

import kotlin.jvm.functions.Function4;

/** Lazy list item content that shows a captured label on the favorite or history screen. */
public final class LazyItemLambda implements Function4 {
    /**
     * Kind 0 selects the favorite list body, and any other value selects the history body.
     */
    public final int kind;
    public final String label;

    public LazyItemLambda(String label, int kind) {
        this.kind = kind;
        this.label = label;
    }

    @Override // kotlin.jvm.functions.Function4
    public final Object invoke(Object itemScope, Object index, Object composer, Object changed) {
        switch (this.kind) {
            case 0:
                // The index and changed flags arrive boxed as Number and are unboxed with
                // intValue. The scope and composer are cast to their types before the call.
                return FavoriteListScreenKt.favoriteLabelItem(this.label, (LazyItemScope) itemScope, ((Number) index).intValue(), (Composer) composer, ((Number) changed).intValue());
            default:
                return HistoryScreenKt.historyLabelItem(this.label, (LazyItemScope) itemScope, ((Number) index).intValue(), (Composer) composer, ((Number) changed).intValue());
        }
    }
}
