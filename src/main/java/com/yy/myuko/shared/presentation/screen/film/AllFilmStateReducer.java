/*
 * Computes the next all-film state from the current state plus the captured view model. The index
 * selects one of three transforms, and each one receives the view model as its first argument.
 */
package com.yy.myuko.shared.presentation.screen.film;

import kotlin.jvm.functions.Function1;

public final class AllFilmStateReducer implements Function1 {
    public final int index;
    public final AllFilmViewModel viewModel;

    public AllFilmStateReducer(AllFilmViewModel allFilmViewModel, int i) {
        this.index = i;
        this.viewModel = allFilmViewModel;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        switch (this.index) {
            case 0:
                return AllFilmViewModel$spec$1$1$1.reduceState(this.viewModel, (AllFilmState) obj);
            case 1:
                return AllFilmViewModel$spec$1$1$17.reduceState(this.viewModel, (AllFilmState) obj);
            // Index 2, and any other unlisted value, reaches the third transform.
            default:
                return AllFilmViewModel$spec$1$1$18.reduceState(this.viewModel, (AllFilmState) obj);
        }
    }
}
