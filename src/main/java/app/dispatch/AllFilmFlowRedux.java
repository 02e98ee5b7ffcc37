/*
 * Adapts fifteen spec-building bodies of AllFilmViewModel to a single one-argument function. The
 * kind fixed at construction picks which static spec method receives the stored view model and the
 * invoke argument, and that method's result is returned as is. The argument is cast to the builder
 * type the chosen spec expects, so each kind must be paired with the matching FlowRedux builder.
 */
package app.dispatch;

import com.freeletics.flowredux2.ConditionBuilder;
import com.freeletics.flowredux2.FlowReduxBuilder;
import com.freeletics.flowredux2.FlowReduxStateMachineFactory;
import com.freeletics.flowredux2.IdentityBuilder;
import com.freeletics.flowredux2.InStateBuilder;
import com.yy.myuko.shared.presentation.screen.film.AllFilmViewModel;

import kotlin.jvm.functions.Function1;

// Selects one of the view model's state machine spec lambdas by kind.
public final class AllFilmFlowRedux implements Function1 {
    /**
     * Chosen once in the constructor and never changed. Values 0 to 13 pick a named case, and any
     * other value, negative or larger, takes the default branch.
     */
    public final int kind;
    /**
     * Passed as the first argument to every spec method, so all branches of one instance act on
     * the same view model.
     */
    public final AllFilmViewModel viewModel;

    public AllFilmFlowRedux(AllFilmViewModel viewModel, int kind) {
        this.kind = kind;
        this.viewModel = viewModel;
    }

    @Override
    public final Object invoke(Object input) {
        // Example: kind 12 casts the input to ConditionBuilder and calls fifthConditionSpec, while
        // kind 14 or 99 ends at seventhConditionSpec. An input of the wrong builder type fails the
        // cast with ClassCastException before the spec runs.
        switch (kind) {
            case 0: return AllFilmViewModel.stateMachineSpec(viewModel, (FlowReduxStateMachineFactory) input);
            case 1: return AllFilmViewModel.firstConditionSpec(viewModel, (ConditionBuilder) input);
            case 2: return AllFilmViewModel.secondConditionSpec(viewModel, (ConditionBuilder) input);
            case 3: return AllFilmViewModel.thirdConditionSpec(viewModel, (ConditionBuilder) input);
            case 4: return AllFilmViewModel.fourthConditionSpec(viewModel, (ConditionBuilder) input);
            case 5: return AllFilmViewModel.firstIdentitySpec(viewModel, (IdentityBuilder) input);
            case 6: return AllFilmViewModel.reduxSpec(viewModel, (FlowReduxBuilder) input);
            case 7: return AllFilmViewModel.secondIdentitySpec(viewModel, (IdentityBuilder) input);
            case 8: return AllFilmViewModel.thirdIdentitySpec(viewModel, (IdentityBuilder) input);
            case 9: return AllFilmViewModel.fourthIdentitySpec(viewModel, (IdentityBuilder) input);
            case 10: return AllFilmViewModel.fifthIdentitySpec(viewModel, (IdentityBuilder) input);
            case 11: return AllFilmViewModel.inStateSpec(viewModel, (InStateBuilder) input);
            case 12: return AllFilmViewModel.fifthConditionSpec(viewModel, (ConditionBuilder) input);
            case 13: return AllFilmViewModel.sixthConditionSpec(viewModel, (ConditionBuilder) input);
            default: return AllFilmViewModel.seventhConditionSpec(viewModel, (ConditionBuilder) input);
        }
    }
}
