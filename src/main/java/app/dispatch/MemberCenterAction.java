/*
 * A zero-argument callback bound to a MemberCenterViewModel. Kind 0 calls
 * MemberCenterScreenContent. Kinds 1 to 6 call resolveNetworkMonitor,
 * createReconnectRefreshPolicy, buildInitialState, isOnlineNow, isScreenResumedNow and
 * isAccountDataStaleNow, in that order. Any other kind calls isLoadingNow. Nothing is cached
 * between calls; each invoke calls its target again.
 */
package app.dispatch;

import com.yy.myuko.shared.presentation.screen.membercenter.MemberCenterScreenKt;
import com.yy.myuko.shared.presentation.screen.membercenter.MemberCenterViewModel;

import kotlin.jvm.functions.Function0;

public final class MemberCenterAction implements Function0 {
    public final int kind;
    public final MemberCenterViewModel viewModel;

    public MemberCenterAction(MemberCenterViewModel viewModel, int kind) {
        this.kind = kind;
        this.viewModel = viewModel;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return MemberCenterScreenKt.MemberCenterScreenContent(this.viewModel);
            case 1:
                return MemberCenterViewModel.resolveNetworkMonitor(this.viewModel);
            case 2:
                return MemberCenterViewModel.createReconnectRefreshPolicy(this.viewModel);
            case 3:
                return MemberCenterViewModel.buildInitialState(this.viewModel);
            case 4:
                return MemberCenterViewModel.isOnlineNow(this.viewModel);
            case 5:
                return MemberCenterViewModel.isScreenResumedNow(this.viewModel);
            case 6:
                return MemberCenterViewModel.isAccountDataStaleNow(this.viewModel);
            default:
                return MemberCenterViewModel.isLoadingNow(this.viewModel);
        }
    }
}
