/*
 * Ties one SplashViewModel to a Function1 whose argument type depends on kind. Kind 0 expects an
 * Integer index, and the other kinds expect a FlowRedux InStateBuilder, ConditionBuilder,
 * FlowReduxStateMachineFactory or FlowReduxBuilder. invoke passes the view model first and the
 * cast argument second to the matching static method and returns that method's result.
 */
package app.dispatch;

import com.freeletics.flowredux2.ConditionBuilder;
import com.freeletics.flowredux2.FlowReduxBuilder;
import com.freeletics.flowredux2.FlowReduxStateMachineFactory;
import com.freeletics.flowredux2.InStateBuilder;
import com.yy.myuko.shared.presentation.screen.splash.SplashScreenKt;
import com.yy.myuko.shared.presentation.screen.splash.SplashViewModel;

import kotlin.jvm.functions.Function1;

// Runs one of the splash screen callbacks or state machine setup steps, picked by kind.
public final class SplashViewModelAction implements Function1 {
    public final int kind;
    public final SplashViewModel viewModel;

    public SplashViewModelAction(SplashViewModel viewModel, int kind) {
        this.kind = kind;
        this.viewModel = viewModel;
    }

    @Override
    public final Object invoke(Object input) {
        switch (kind) {
            case 0: {
                // Unboxes the argument, so a null input throws NullPointerException before
                // onIndexChanged runs.
                int intValue = (Integer) input;
                return SplashScreenKt.onIndexChanged(viewModel, intValue);
            }
            // Kinds 1, 5 and the default all take an InStateBuilder. A builder meant for another
            // state therefore passes the cast, and only the kind decides which configure method
            // receives it.
            case 1: return SplashViewModel.configureBrandState(viewModel, (InStateBuilder) input);
            case 2: return SplashViewModel.configureBrandCondition(viewModel, (ConditionBuilder) input);
            case 3: return SplashViewModel.initializeStateMachine(viewModel, (FlowReduxStateMachineFactory) input);
            case 4: return SplashViewModel.configureStates(viewModel, (FlowReduxBuilder) input);
            case 5: return SplashViewModel.configureLoadingState(viewModel, (InStateBuilder) input);
            // Every kind above 5 or below 0 lands here.
            default: return SplashViewModel.configureAdState(viewModel, (InStateBuilder) input);
        }
    }
}
