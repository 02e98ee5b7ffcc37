/*
 * Applies one of four static helpers to a captured source value and a FavoriteListState, chosen by
 * variant. Variants 0 to 2 need the source to be a Set. Any other variant needs a
 * FavoriteListResult. A mismatch fails with ClassCastException only at invoke time.
 */
package com.yy.myuko.shared.presentation.screen.favoritelist;

import com.yy.myuko.shared.domain.favorite.model.FavoriteListResult;

import java.util.Set;

import kotlin.jvm.functions.Function1;

public final class FavoriteListStateLambda implements Function1 {
    public final int variant;
    public final Object source;

    public FavoriteListStateLambda(Object source, int variant) {
        this.variant = variant;
        this.source = source;
    }

    @Override
    public final Object invoke(Object obj) {
        // Variants 1 and 2 both call withSelectedIds, but on different helper classes; any value
        // above 2 or below 0 takes the result path.
        switch (this.variant) {
            case 0:
                return FavoriteListViewModel$spec$1$1$1.removeItemsAndSelection((Set) this.source, (FavoriteListState) obj);
            case 1:
                return FavoriteListViewModel$spec$1$1$17.withSelectedIds((Set) this.source, (FavoriteListState) obj);
            case 2:
                return FavoriteListViewModel$spec$1$1$18.withSelectedIds((Set) this.source, (FavoriteListState) obj);
            default:
                return FavoriteListViewModel$spec$1$1$3$1.withResult((FavoriteListResult) this.source, (FavoriteListState) obj);
        }
    }
}
