/*
 * Binds the home view model to one of two calls chosen by index. Index 0 reduces a HomeState with
 * the view model, and any other index hands a Throwable to the view model's error handler.
 */
package com.yy.myuko.shared.presentation.screen.main.home;

import kotlin.jvm.functions.Function1;

public final class HomeViewModelReducer implements Function1 {
    public final int index;
    public final HomeViewModel viewModel;

    public HomeViewModelReducer(HomeViewModel homeViewModel, int i) {
        this.index = i;
        this.viewModel = homeViewModel;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        switch (this.index) {
            case 0:
                return HomeViewModel$spec$1$1$23$1.reduceState(this.viewModel, (HomeState) obj);
            default:
                return HomeViewModel$spec$1$1$45.handleError(this.viewModel, (Throwable) obj);
        }
    }
}
