/*
 * Binds a callback and a FavoriteItem into a no-argument action. invoke passes both to one of two
 * static functions, picked by caseIndex, and returns that function's result.
 */
package app.dispatch;

import com.yy.myuko.shared.domain.favorite.model.FavoriteItem;

/** Favorite item callback captured as one object. */
public final class FavoriteItemAction implements kotlin.jvm.functions.Function0 {
    public final int caseIndex;
    public final kotlin.jvm.functions.Function1 callback;
    public final FavoriteItem item;

    public FavoriteItemAction(kotlin.jvm.functions.Function1 callback, FavoriteItem item, int caseIndex) {
        this.caseIndex = caseIndex;
        this.callback = callback;
        this.item = item;
    }

    @Override
    public final Object invoke() {
        // Index 0 picks the first target; any other value, including negatives, picks the second.
        switch (caseIndex) {
            case 0:
                return com.yy.myuko.shared.presentation.screen.main.me.MePageKt.invokeFavoriteClick(callback, item);
            default:
                return com.yy.myuko.shared.presentation.screen.main.me.MeRecordsTabsCardKt.onFavoriteClick(callback, item);
        }
    }
}
