/*
 * Binds a MeViewModel to a kind code as a no-argument Function0. Each invoke picks one of three
 * MeViewModel$ helpers by that code and returns whatever it returns.
 */
package com.yy.myuko.shared.presentation.screen.main.me;

import kotlin.jvm.functions.Function0;

public final class MeLoadTask implements Function0 {
    public final int kind;
    public final MeViewModel viewModel;

    public MeLoadTask(MeViewModel thisRef, int kind) {
        this.kind = kind;
        viewModel = thisRef;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0:
                return MeViewModel$loadRecentFavorites$2.b(viewModel);
            case 1:
                return MeViewModel$loadUserStatus$1.a(viewModel);
            // Any kind other than 0 or 1, including negative values, falls through to this branch.
            default:
                return MeViewModel$reloadProfileWithRetry$1.a(viewModel);
        }
    }

}
