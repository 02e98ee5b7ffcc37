/*
 * Maps a FavoriteListState through one of eight static helpers, chosen by variant. Variants 0 to 6
 * select specific helpers, and any other value goes to applySilentRefresh. Apart from variant, the
 * instance holds no state.
 */
package com.yy.myuko.shared.presentation.screen.favoritelist;

import kotlin.jvm.functions.Function1;

public final class FavoriteListStateSelector implements Function1 {
    public final int variant;

    public FavoriteListStateSelector(int variant) {
        this.variant = variant;
    }

    @Override
    public final Object invoke(Object obj) {
        // Example: variants 2 and 3 call different methods on the same $23$1 helper class, while
        // variants 7 and -1 both reach the default branch.
        switch (this.variant) {
            case 0:
                return FavoriteListViewModel$spec$1$1$16.toggleEditMode((FavoriteListState) obj);
            case 1:
                return FavoriteListViewModel$spec$1$1$20.withDeleteConfirmed((FavoriteListState) obj);
            case 2:
                return FavoriteListViewModel$spec$1$1$23$1.withSelectionCleared((FavoriteListState) obj);
            case 3:
                return FavoriteListViewModel$spec$1$1$23$1.keepState((FavoriteListState) obj);
            case 4:
                return FavoriteListViewModel$spec$1$1$4.withLoading((FavoriteListState) obj);
            case 5:
                return FavoriteListViewModel$spec$1$1$5.applyRetry((FavoriteListState) obj);
            case 6:
                return FavoriteListViewModel$spec$1$1$6.applyRefresh((FavoriteListState) obj);
            default:
                return FavoriteListViewModel$spec$1$1$9.applySilentRefresh((FavoriteListState) obj);
        }
    }
}
