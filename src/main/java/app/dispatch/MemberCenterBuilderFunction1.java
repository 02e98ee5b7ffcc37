/*
 * Lets one Function1 class forward to six static MemberCenterViewModel calls, each receiving the
 * captured view model plus the invocation argument. Five of them take a flowredux builder or
 * factory type and the last takes a String. The selector fixed at construction therefore also
 * fixes what argument invoke may receive.
 */
package app.dispatch;

import com.freeletics.flowredux2.ConditionBuilder;
import com.freeletics.flowredux2.FlowReduxBuilder;
import com.freeletics.flowredux2.FlowReduxStateMachineFactory;
import com.freeletics.flowredux2.IdentityBuilder;
import com.freeletics.flowredux2.InStateBuilder;
import com.yy.myuko.shared.presentation.screen.membercenter.MemberCenterViewModel;

import kotlin.jvm.functions.Function1;

public final class MemberCenterBuilderFunction1 implements Function1<Object, Object> {
    /**
     * 0 to 4 select their own calls. Any other value runs logReconnectLine and casts the argument
     * to String.
     */
    public final int selector;
    public final MemberCenterViewModel viewModel;

    public MemberCenterBuilderFunction1(MemberCenterViewModel viewModel, int selector) {
        this.selector = selector;
        this.viewModel = viewModel;
    }

    @Override
    public Object invoke(Object p1) {
        switch (selector) {
            // The view model is always passed first and the argument second. A mismatched argument
            // type throws ClassCastException before the call is made.
            case 0: return MemberCenterViewModel.configureInState(viewModel, (InStateBuilder) p1);
            case 1: return MemberCenterViewModel.configureCondition(viewModel, (ConditionBuilder) p1);
            case 2: return MemberCenterViewModel.configureIdentityChange(viewModel, (IdentityBuilder) p1);
            case 3: return MemberCenterViewModel.initializeStateMachine(viewModel, (FlowReduxStateMachineFactory) p1);
            case 4: return MemberCenterViewModel.configureSpec(viewModel, (FlowReduxBuilder) p1);
            default: return MemberCenterViewModel.logReconnectLine(viewModel, (String) p1);
        }
    }
}
