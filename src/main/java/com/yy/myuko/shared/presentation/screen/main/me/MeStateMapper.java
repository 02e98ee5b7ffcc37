/*
 * Captures one result object and a MeViewModel, and maps an incoming MeUiState through one of
 * three MeViewModel$ helpers chosen by kind. The captured object and the argument are typed only
 * when invoke runs.
 */
package com.yy.myuko.shared.presentation.screen.main.me;

import com.yy.myuko.shared.domain.favorite.model.FavoriteListResult;
import com.yy.myuko.shared.domain.playhistory.model.MergedPlayHistoryPage;

import kotlin.jvm.functions.Function1;

public final class MeStateMapper implements Function1 {
    public final int kind;
    /**
     * Must be a FavoriteListResult when kind is 0 or 1, and a MergedPlayHistoryPage for any other
     * kind. A mismatch throws ClassCastException at invoke, not at construction.
     */
    public final Object captured;
    public final MeViewModel viewModel;

    public MeStateMapper(Object result, MeViewModel thisRef, int kind) {
        this.kind = kind;
        captured = result;
        viewModel = thisRef;
    }

    @Override
    public final Object invoke(Object obj) {
        // The obj argument is cast to MeUiState on every branch, so any other argument type fails
        // here.
        switch (kind) {
            case 0:
                return MeViewModel$loadRecentFavorites$2.c((FavoriteListResult) captured, viewModel, (MeUiState) obj);
            case 1:
                return MeViewModel$loadRecentFavorites$2$succeeded$2.a((FavoriteListResult) captured, viewModel, (MeUiState) obj);
            default:
                return MeViewModel$observeRecentHistory$1.a((MergedPlayHistoryPage) captured, viewModel, (MeUiState) obj);
        }
    }

}
