/*
 * Binds one ExchangeViewModel to one of twelve static actions so the pair can be passed around as
 * a Function0. Each invoke reruns the action on the same captured ViewModel, so calling it twice
 * performs the action twice.
 */
package app.dispatch;

import com.yy.myuko.shared.presentation.component.exchange.ExchangeBottomSheetKt;
import com.yy.myuko.shared.presentation.component.exchange.ExchangeViewModel;
import com.yy.myuko.shared.presentation.component.exchange.VipUnlockBottomSheetKt;

import kotlin.jvm.functions.Function0;

/** ViewModel action router: invokes the action selected by kind on the captured
 *  ExchangeViewModel. */
public final class ViewModelActionRouter implements Function0 {
    /**
     * Values 0 to 10 pick their own case; 11 and any other value run onAppBackground.
     */
    public final int kind;
    /**
     * Captured at construction and never replaced, so every action receives this same instance.
     */
    public final ExchangeViewModel viewModel;

    public ViewModelActionRouter(ExchangeViewModel viewModel, int kind) {
        this.kind = kind;
        this.viewModel = viewModel;
    }

    @Override
    public final Object invoke() {
        // Kinds 0 and 1 go to ExchangeBottomSheetKt, 2 to 9 to static methods of ExchangeViewModel
        // itself, and 10 onward to VipUnlockBottomSheetKt.
        switch (kind) {
            case 0:
                return ExchangeBottomSheetKt.onExchangeDismiss(viewModel);
            case 1:
                return ExchangeBottomSheetKt.onExchangeConfirm(viewModel);
            case 2:
                return ExchangeViewModel.refreshBalance(viewModel);
            case 3:
                return ExchangeViewModel.refreshOptions(viewModel);
            case 4:
                return ExchangeViewModel.onExchangeSuccess(viewModel);
            case 5:
                return ExchangeViewModel.onExchangeFailure(viewModel);
            case 6:
                return ExchangeViewModel.onUnlockRequested(viewModel);
            case 7:
                return ExchangeViewModel.onRewardClaimed(viewModel);
            case 8:
                return ExchangeViewModel.onAdRewarded(viewModel);
            case 9:
                return ExchangeViewModel.onAdClosed(viewModel);
            case 10:
                return VipUnlockBottomSheetKt.onAppForeground(viewModel);
            default:
                return VipUnlockBottomSheetKt.onAppBackground(viewModel);
        }
    }
}
