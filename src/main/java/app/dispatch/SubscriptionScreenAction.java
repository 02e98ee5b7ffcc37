/*
 * Binds a SubscriptionViewModel and, when invoked, hands it to dispatchLoadMore for kind 0 or
 * dispatchRetry for any other kind, returning what that call returns.
 */
package app.dispatch;

import com.yy.myuko.shared.presentation.screen.subscription.SubscriptionScreenKt;
import com.yy.myuko.shared.presentation.screen.subscription.SubscriptionViewModel;

import kotlin.jvm.functions.Function0;

// SubscriptionScreen 里两个零参 Function0 lambda：按 kind 把 SubscriptionViewModel 转交给对应的静态方法。
public final class SubscriptionScreenAction implements Function0 {
    public final int kind;
    public final SubscriptionViewModel viewModel;

    public SubscriptionScreenAction(SubscriptionViewModel viewModel, int kind) {
        this.kind = kind;
        this.viewModel = viewModel;
    }

    @Override
    public Object invoke() {
        switch (kind) {
            case 0:
                // No state is kept between calls, so each invocation dispatches again.
                return SubscriptionScreenKt.dispatchLoadMore(viewModel);
            default:
                return SubscriptionScreenKt.dispatchRetry(viewModel);
        }
    }
}
