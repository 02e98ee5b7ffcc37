/*
 * Wraps a MeViewModel in a no-argument callback. Index 0 calls invokeMeAction, any other index
 * calls invokeMeViewModelAction, and the result is returned unchanged.
 */
package app.dispatch;

import com.yy.myuko.shared.presentation.screen.main.me.MePageKt;
import com.yy.myuko.shared.presentation.screen.main.me.MeViewModel;

import kotlin.jvm.functions.Function0;

public final class ViewModelActionBinding implements Function0 {
    public final int caseIndex;
    public final MeViewModel viewModel;

    /**
     * The view model is stored as given and nothing here checks it for null. Handling a null value
     * rests with the MePageKt functions.
     */
    public ViewModelActionBinding(MeViewModel meViewModel, int i) {
        this.caseIndex = i;
        this.viewModel = meViewModel;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.caseIndex) {
            case 0:
                return MePageKt.invokeMeAction(this.viewModel);
            default:
                return MePageKt.invokeMeViewModelAction(this.viewModel);
        }
    }
}
