/*
 * Adapts four CastViewModel handlers to a single one-argument function, routed by a kind fixed at
 * construction: 0 goes to onDeviceSelected, 1 to onFeedback, 2 to onErrorMessage, and any other
 * value to onLogMessage.
 */
package app.dispatch;

import com.yy.myuko.shared.presentation.screen.cast.CastFeedback;
import com.yy.myuko.shared.presentation.screen.cast.CastViewModel;

import kotlin.jvm.functions.Function1;

public final class CastViewModelLambda implements Function1 {

    public final int kind;
    public final CastViewModel viewModel;

    public CastViewModelLambda(final CastViewModel viewModel, final int kind) {
        this.kind = kind;
        this.viewModel = viewModel;
    }

    @Override
    public final Object invoke(final Object obj) {
        // The argument is cast inside each branch, so kind 1 needs a CastFeedback and every other
        // kind a String, or a ClassCastException is thrown.
        switch (this.kind) {
            case 0: {
                return CastViewModel.onDeviceSelected(this.viewModel, (String)obj);
            }
            case 1: {
                return CastViewModel.onFeedback(this.viewModel, (CastFeedback)obj);
            }
            case 2: {
                return CastViewModel.onErrorMessage(this.viewModel, (String)obj);
            }
            default: {
                return CastViewModel.onLogMessage(this.viewModel, (String)obj);
            }
        }
    }
}
