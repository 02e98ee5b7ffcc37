/*
 * Wraps an AuthViewModel as a one-argument function for FlowRedux builder blocks. invoke casts its
 * argument to the builder type that classId expects and passes it, with the view model, to a
 * static AuthViewModel method.
 */
package app.dispatch;

import com.freeletics.flowredux2.ConditionBuilder;
import com.freeletics.flowredux2.FlowReduxBuilder;
import com.freeletics.flowredux2.InStateBuilder;
import com.yy.myuko.shared.presentation.screen.auth.AuthViewModel;

import kotlin.jvm.functions.Function1;

public final class AuthViewModelFlowAdapter implements Function1 {
    // Selects which target this instance forwards to.
    public final int classId;
    public final AuthViewModel viewModel;

    public AuthViewModelFlowAdapter(AuthViewModel authViewModel, int classId) {
        this.classId = classId;
        this.viewModel = authViewModel;
    }

    @Override
    public final Object invoke(Object obj) {
        // Case 0 and the default branch both take a ConditionBuilder but reach different methods,
        // so changing classId 0 to 3 raises no cast error yet builds other logic. Case 1 needs a
        // FlowReduxBuilder and case 2 an InStateBuilder.
        switch (this.classId) {
            case 0:
                return AuthViewModel.buildCondition(this.viewModel, (ConditionBuilder) obj);
            case 1:
                return AuthViewModel.buildSpec(this.viewModel, (FlowReduxBuilder) obj);
            case 2:
                return AuthViewModel.buildInState(this.viewModel, (InStateBuilder) obj);
            default:
                return AuthViewModel.buildAlternateCondition(this.viewModel, (ConditionBuilder) obj);
        }
    }
}
