package app.dispatch;

import com.yy.myuko.core.ui.foundation.viewmodel.AbstractViewModel;

import kotlin.jvm.functions.Function0;

/** ViewModel factory dispatch: invokes one of two AbstractViewModel helpers on the captured
 *  ViewModel, selected by kind. */
public final class ViewModelRouter0 implements Function0 {
    public final int kind;
    public final AbstractViewModel viewModel;

    public ViewModelRouter0(AbstractViewModel viewModel, int kind) {
        this.kind = kind;
        this.viewModel = viewModel;
    }

    @Override
    public final Object invoke() {
        // Kind 0 calls createInitialState and any other value calls createEffects. Each invoke
        // calls it again, with no cached result.
        switch (kind) {
            case 0:
                return AbstractViewModel.createInitialState(viewModel);
            default:
                return AbstractViewModel.createEffects(viewModel);
        }
    }
}
