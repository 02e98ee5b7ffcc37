/*
 * Binds a HomeViewModel and a CategoryUiModel into a one-argument function that hands a value to
 * one of four HomeViewModel category handlers.
 */
package app.dispatch;

import com.yy.myuko.shared.presentation.screen.main.home.HomeViewModel;
import com.yy.myuko.shared.presentation.screen.main.home.model.CategoryUiModel;

import kotlin.jvm.functions.Function1;

public final class CategoryModelLambda implements Function1 {
    public final int caseIndex;
    public final HomeViewModel arg0;
    public final CategoryUiModel arg1;

    public CategoryModelLambda(HomeViewModel homeViewModel, CategoryUiModel categoryUiModel, int i) {
        this.caseIndex = i;
        this.arg0 = homeViewModel;
        this.arg1 = categoryUiModel;
    }

    @Override
    public final Object invoke(Object obj) {
        // Cases 0 to 2 expect a String. The default case expects a Long and unboxes it, so a null
        // or wrongly typed argument throws before the handler runs. For example, case 3 with 42L
        // calls handleCategoryId with 42.
        switch (this.caseIndex) {
            case 0:
                return HomeViewModel.handleCategoryText(this.arg0, this.arg1, (String) obj);
            case 1:
                return HomeViewModel.handleCategoryInput(this.arg0, this.arg1, (String) obj);
            case 2:
                return HomeViewModel.handleCategoryValue(this.arg0, this.arg1, (String) obj);
            default:
                return HomeViewModel.handleCategoryId(this.arg0, this.arg1, ((Long) obj).longValue());
        }
    }
}
