/*
 * Defers one of two AbsMviViewModel functions on a captured view model: kind 0 calls initState and
 * any other kind calls initActions. The instance captures nothing else, so which call runs depends
 * only on the view model and the kind.
 */
package app.dispatch;

import com.yy.myuko.core.ui.foundation.viewmodel.AbsMviViewModel;

import kotlin.jvm.functions.Function0;

// No-argument closure over a view model; kind picks the action.
public final class MviViewModelAction implements Function0 {
    public final int kind;
    public final com.yy.myuko.core.ui.foundation.viewmodel.AbsMviViewModel viewModel;

    public MviViewModelAction(com.yy.myuko.core.ui.foundation.viewmodel.AbsMviViewModel viewModel, int kind) {
        this.kind = kind;
        this.viewModel = viewModel;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0: return AbsMviViewModel.initState(viewModel);
            default: return AbsMviViewModel.initActions(viewModel);
        }
    }
}
