/*
 * Binds one ResetPasswordViewModel to a one-argument callback. outerId picks whether the argument
 * is treated as a screen action or as one of three FlowRedux builders to configure for that same
 * view model.
 */
package app.dispatch;

import com.freeletics.flowredux2.ConditionBuilder;
import com.freeletics.flowredux2.FlowReduxBuilder;
import com.freeletics.flowredux2.InStateBuilder;
import com.yy.myuko.shared.presentation.screen.reset.ResetPassWordKt;
import com.yy.myuko.shared.presentation.screen.reset.ResetPasswordAction;
import com.yy.myuko.shared.presentation.screen.reset.ResetPasswordViewModel;

import kotlin.jvm.functions.Function1;

// 重置密码界面与其状态机构建的单参回调，按 outerId 分派。
public final class ResetPasswordAdapter implements Function1 {
    public final int outerId;
    public final ResetPasswordViewModel viewModel;

    public ResetPasswordAdapter(ResetPasswordViewModel viewModel, int outerId) {
        this.outerId = outerId;
        this.viewModel = viewModel;
    }

    @Override
    public final Object invoke(Object p1) {
        // Cases 0 to 2 are matched explicitly, so 3 and any other value reach configureCondition.
        // A p1 of the wrong builder type fails with ClassCastException.
        switch (this.outerId) {
            case 0:
                return ResetPassWordKt.onResetAction(this.viewModel, (ResetPasswordAction) p1);
            case 1:
                return ResetPasswordViewModel.buildStateMachine(this.viewModel, (FlowReduxBuilder) p1);
            case 2:
                return ResetPasswordViewModel.configureInState(this.viewModel, (InStateBuilder) p1);
            default:
                return ResetPasswordViewModel.configureCondition(this.viewModel, (ConditionBuilder) p1);
        }
    }
}
