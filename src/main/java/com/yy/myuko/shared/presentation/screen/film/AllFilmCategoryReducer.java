/*
 * Updates an all-film state with either a loaded item list (index 0) or a categories result (any
 * other index). The owning view model is captured and passed to both helpers alongside the payload
 * and state.
 */
package com.yy.myuko.shared.presentation.screen.film;

import com.yy.myuko.shared.domain.category.model.CategoriesResult;

import java.util.List;

import kotlin.jvm.functions.Function1;

public final class AllFilmCategoryReducer implements Function1 {
    public final int index;
    public final AllFilmViewModel viewModel;
    public final Object payload;

    public AllFilmCategoryReducer(AllFilmViewModel allFilmViewModel, Object obj, int i) {
        this.index = i;
        this.viewModel = allFilmViewModel;
        this.payload = obj;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        switch (this.index) {
            case 0:
                // Both branches route to the same helper class and differ only in the payload type
                // they expect.
                return AllFilmViewModel$spec$1$1$3$1.applyItems(this.viewModel, (List) this.payload, (AllFilmState) obj);
            default:
                return AllFilmViewModel$spec$1$1$3$1.applyCategories(this.viewModel, (CategoriesResult) this.payload, (AllFilmState) obj);
        }
    }
}
