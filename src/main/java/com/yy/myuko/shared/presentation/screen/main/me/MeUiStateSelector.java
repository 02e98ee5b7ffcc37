/*
 * Stateless aside from its kind code: maps a MeUiState through one of four MeViewModel$ helpers
 * chosen by kind.
 */
package com.yy.myuko.shared.presentation.screen.main.me;

import kotlin.jvm.functions.Function1;

public final class MeUiStateSelector implements Function1 {
    public final int kind;

    public MeUiStateSelector(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (kind) {
            case 0:
                return MeViewModel$loadRecentFavorites$2.a((MeUiState) obj);
            case 1:
                return MeViewModel$observeLoginState$1.b((MeUiState) obj);
            case 2:
                return MeViewModel$observeRecentHistory$1.b((MeUiState) obj);
            // Kind 3 and any other unmatched value, including negatives, take this branch.
            default:
                return MeViewModel$observeRecordsTabsRemoteSwitch$1.a((MeUiState) obj);
        }
    }

}
