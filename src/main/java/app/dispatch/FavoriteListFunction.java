/*
 * Routes one argument to a favorite-list handler bound to the stored view model, with the branch
 * fixed at construction choosing which handler. Branch 0 sends a FavoriteItem to a screen-level
 * function, while the other branches pass state-machine builder scopes to FavoriteListViewModel
 * handlers.
 */
package app.dispatch;

import com.freeletics.flowredux2.ConditionBuilder;
import com.freeletics.flowredux2.FlowReduxBuilder;
import com.freeletics.flowredux2.InStateBuilder;
import com.yy.myuko.shared.domain.favorite.model.FavoriteItem;
import com.yy.myuko.shared.presentation.screen.favoritelist.FavoriteListScreenKt;
import com.yy.myuko.shared.presentation.screen.favoritelist.FavoriteListViewModel;

import kotlin.jvm.functions.Function1;

/**
 * Single-argument callback bound to a FavoriteListViewModel; {@code branch} selects the handler.
 */
public final class FavoriteListFunction implements Function1 {
    public final int branch;
    /**
     * Shared by every branch; branch 0 hands it to the screen function rather than to a view-model
     * method.
     */
    public final FavoriteListViewModel viewModel;

    public FavoriteListFunction(FavoriteListViewModel viewModel, int branch) {
        this.branch = branch;
        this.viewModel = viewModel;
    }

    @Override
    public final Object invoke(Object arg1) {
        // Any branch other than 0 to 6, including 7 or a negative value, reaches the default
        // ConditionBuilder handler. A mismatched argument type fails with ClassCastException at
        // that case's cast.
        switch (this.branch) {
            case 0:
                return FavoriteListScreenKt.openFavorite$lambda$0(this.viewModel, (FavoriteItem) arg1);
            case 1:
                return FavoriteListViewModel.stateMachine$lambda$7(this.viewModel, (ConditionBuilder) arg1);
            case 2:
                return FavoriteListViewModel.stateMachine$lambda$6(this.viewModel, (ConditionBuilder) arg1);
            case 3:
                return FavoriteListViewModel.stateMachine$lambda$5(this.viewModel, (FlowReduxBuilder) arg1);
            case 4:
                return FavoriteListViewModel.stateMachine$lambda$4(this.viewModel, (InStateBuilder) arg1);
            case 5:
                return FavoriteListViewModel.stateMachine$lambda$3(this.viewModel, (ConditionBuilder) arg1);
            case 6:
                return FavoriteListViewModel.stateMachine$lambda$2(this.viewModel, (ConditionBuilder) arg1);
            default:
                return FavoriteListViewModel.stateMachine$lambda$1(this.viewModel, (ConditionBuilder) arg1);
        }
    }
}
