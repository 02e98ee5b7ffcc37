/*
 * Two-argument callback bound to one HomeViewModel and one CategoryUiModel. On invoke it passes
 * both, plus the unboxed arguments, to one of three static HomeViewModel refresh or reload
 * methods.
 */
package app.dispatch;

import com.yy.myuko.shared.presentation.screen.main.home.HomeViewModel;
import com.yy.myuko.shared.presentation.screen.main.home.model.CategoryUiModel;

import kotlin.jvm.functions.Function2;

/**
 * 按 {@code selector} 把保存的 {@code HomeViewModel}、分类和两个参数转给 {@link HomeViewModel} 的对应方法。
 */
public final class CategoryModelFunction implements Function2 {
    public final int selector;
    public final HomeViewModel viewModel;
    public final CategoryUiModel category;

    public CategoryModelFunction(HomeViewModel viewModel, CategoryUiModel category, int selector) {
        this.selector = selector;
        this.viewModel = viewModel;
        this.category = category;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object first, Object second) {
        // The argument types change with the selector: 0 expects an Integer and a Boolean, 1
        // expects two Longs, and anything else a Long and a Boolean; a mismatch throws
        // ClassCastException and a null throws NullPointerException on unboxing.
        switch (selector) {
            case 0:
                return HomeViewModel.onCategoryContentRefreshed(this.viewModel, this.category, ((Integer) first).intValue(), ((Boolean) second).booleanValue());
            case 1:
                return HomeViewModel.reloadCategoryContent(this.viewModel, this.category, ((Long) first).longValue(), ((Long) second).longValue());
            default:
                return HomeViewModel.handleCategoryContentRefresh(this.viewModel, this.category, ((Long) first).longValue(), ((Boolean) second).booleanValue());
        }
    }
}
