/*
 * Binds a HomeViewModel and a category so that a three-argument callback can forward a page index
 * and two more values to one of two static HomeViewModel functions, chosen by mode.
 */
package app.dispatch;

import com.yy.myuko.shared.presentation.screen.main.home.HomeViewModel;
import com.yy.myuko.shared.presentation.screen.main.home.model.CategoryUiModel;

import kotlin.jvm.functions.Function3;

public final class HomeViewModelAction implements Function3 {
    public final CategoryUiModel category;
    public final int mode;
    public final HomeViewModel viewModel;

    public HomeViewModelAction(HomeViewModel homeViewModel, CategoryUiModel categoryUiModel, int i) {
        this.mode = i;
        this.viewModel = homeViewModel;
        this.category = categoryUiModel;
    }

    @Override // kotlin.jvm.functions.Function3
    public final Object invoke(Object obj, Object obj2, Object obj3) {
        int i = this.mode;
        // The first argument is unboxed before the switch, so both modes need an Integer there.
        // Mode 0 then expects a Long and a String, and any other mode expects two Strings.
        int intValue = ((Integer) obj).intValue();
        switch (i) {
            case 0:
                return HomeViewModel.onCategoryContentPageChanged(this.viewModel, this.category, intValue, ((Long) obj2).longValue(), (String) obj3);
            default:
                return HomeViewModel.handleCategoryContentLoad(this.viewModel, this.category, intValue, (String) obj2, (String) obj3);
        }
    }
}
