/*
 * Wraps a no-argument call on the captured home view model so it can be passed as a Function0.
 * Index 0 runs one helper with the view model, and any other index runs the watch-ad VIP banner
 * prewrite.
 */
package com.yy.myuko.shared.presentation.screen.main.home;

import kotlin.jvm.functions.Function0;

public final class HomeViewModelThunk implements Function0 {
    public final int index;
    public final HomeViewModel viewModel;

    public HomeViewModelThunk(HomeViewModel homeViewModel, int i) {
        this.index = i;
        this.viewModel = homeViewModel;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.index) {
            case 0:
                return HomeViewModel$3.execute(this.viewModel);
            default:
                return HomeViewModel$prewriteWatchAdVipBanner$1.execute(this.viewModel);
        }
    }
}
