/*
 * Gives a WelfareViewModel several no-argument callbacks from one class. Each instance binds the
 * model and a kind, and invoke forwards to the matching static method on the model class. Kinds 0
 * to 5 each select a fixed action and any other value dismisses the dialog. Whatever that method
 * returns is returned unchanged.
 */
package app.dispatch;

import com.yy.myuko.shared.presentation.screen.welfare.WelfareViewModel;

import kotlin.jvm.functions.Function0;

/** Callback bound to a {@link WelfareViewModel}; {@code kind} selects the action. */
public final class ReconnectRefreshAction implements Function0 {

    public final int kind;

    public final WelfareViewModel model;

    public ReconnectRefreshAction(WelfareViewModel model, int kind) {
        this.kind = kind;
        this.model = model;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        // The kind is fixed per instance; an out-of-range kind such as 7 or -1 falls to the
        // default branch and dismisses the dialog instead of failing.
        switch (this.kind) {
            case 0:
                return WelfareViewModel.onRefresh(this.model);
            case 1:
                return WelfareViewModel.onRetry(this.model);
            case 2:
                return WelfareViewModel.onSignIn(this.model);
            case 3:
                return WelfareViewModel.onClaimReward(this.model);
            case 4:
                return WelfareViewModel.onWatchAd(this.model);
            case 5:
                return WelfareViewModel.onShowRules(this.model);
            default:
                return WelfareViewModel.onDismissDialog(this.model);
        }
    }
}
