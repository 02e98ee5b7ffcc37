/*
 * Produces the next all-film state from the current one alone. Index 0 runs a view-model
 * transform, and any other index switches the state to loading.
 */
package com.yy.myuko.shared.presentation.screen.film;

import kotlin.jvm.functions.Function1;

public final class AllFilmSimpleReducer implements Function1 {
    public final int index;

    public AllFilmSimpleReducer(int i) {
        this.index = i;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        AllFilmState allFilmState = (AllFilmState) obj;
        switch (this.index) {
            case 0:
                return AllFilmViewModel$spec$1$1$19.reduceState(allFilmState);
            default:
                return AllFilmViewModel$spec$1$1$3$1.applyLoading(allFilmState);
        }
    }
}
