/*
 * Wraps a ForgetPasswordViewModel and an int selector as a one-argument function, so that one
 * class can stand in for four builder callbacks of that model. On invoke, the argument is cast to
 * the builder type the chosen branch expects and passed with the model to a static method of
 * ForgetPasswordViewModel.
 */
package app.dispatch;

import com.freeletics.flowredux2.ConditionBuilder;
import com.freeletics.flowredux2.FlowReduxBuilder;
import com.freeletics.flowredux2.InStateBuilder;
import com.yy.myuko.shared.presentation.screen.auth.forget.ForgetPasswordViewModel;

import kotlin.jvm.functions.Function1;

public final class ForgetPasswordDispatcher implements Function1 {

    /** Selects which target invoke forwards to. */
    public final int mArity;

    public final ForgetPasswordViewModel mModel;

    /**
     * The model is taken before the selector, and neither is checked here.
     */
    public ForgetPasswordDispatcher(ForgetPasswordViewModel mModel, int mArity) {
        this.mArity = mArity;
        this.mModel = mModel;
    }

    @Override
    public final Object invoke(Object arg1) {
        switch (this.mArity) {
            case 1:
                return ForgetPasswordViewModel.configureInState(this.mModel, (InStateBuilder) arg1);
            case 0:
                return ForgetPasswordViewModel.buildSpec(this.mModel, (FlowReduxBuilder) arg1);
            case 2:
                return ForgetPasswordViewModel.configureSendCode(this.mModel, (ConditionBuilder) arg1);
            // This branch is reached for any selector other than 0, 1 or 2. Like case 2 it expects
            // a ConditionBuilder, and an argument of the wrong type fails with ClassCastException
            // only when invoke runs.
            default:
                return ForgetPasswordViewModel.configureSubmitEnter(this.mModel, (ConditionBuilder) arg1);
        }
    }
}
