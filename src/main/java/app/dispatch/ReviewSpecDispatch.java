/*
 * Routes FlowRedux builder callbacks to the review state machine spec. Each instance binds a
 * ReviewStateMachineSpec and a kind, and invoke passes the spec and the builder it receives to the
 * matching static method. Kinds 0 to 3, 13 and the default take a ConditionBuilder; kinds 4 and 6
 * to 10 take an IdentityBuilder for state entry. The remaining kinds take the factory (5), the
 * top-level builder (11) or an in-state builder (12). The builder type passed must match the kind,
 * or the cast throws.
 */
package app.dispatch;

import com.freeletics.flowredux2.ConditionBuilder;
import com.freeletics.flowredux2.FlowReduxBuilder;
import com.freeletics.flowredux2.FlowReduxStateMachineFactory;
import com.freeletics.flowredux2.IdentityBuilder;
import com.freeletics.flowredux2.InStateBuilder;
import com.yy.myuko.shared.presentation.screen.episode.review.ReviewStateMachineSpec;

import kotlin.jvm.functions.Function1;

public final class ReviewSpecDispatch implements Function1 {
    public final int kind;
    /**
     * Passed as the first argument to every target, so all callbacks created with one spec work
     * against the same object.
     */
    public final ReviewStateMachineSpec spec;

    public ReviewSpecDispatch(ReviewStateMachineSpec spec, int kind) {
        this.kind = kind;
        this.spec = spec;
    }

    @Override
    public final Object invoke(Object value) {
        switch (kind) {
            case 0:
                return ReviewStateMachineSpec.loadTokenCondition(spec, (ConditionBuilder) value);
            case 1:
                return ReviewStateMachineSpec.submittingCondition(spec, (ConditionBuilder) value);
            case 2:
                return ReviewStateMachineSpec.deletingCondition(spec, (ConditionBuilder) value);
            case 3:
                return ReviewStateMachineSpec.likingCondition(spec, (ConditionBuilder) value);
            case 4:
                // State-entry handlers such as this one receive an IdentityBuilder rather than a
                // ConditionBuilder.
                return ReviewStateMachineSpec.onSubmittingEntered(spec, (IdentityBuilder) value);
            case 5:
                // Receives the FlowReduxStateMachineFactory itself rather than a builder.
                return ReviewStateMachineSpec.configureFactory(spec, (FlowReduxStateMachineFactory) value);
            case 6:
                return ReviewStateMachineSpec.onLikingEntered(spec, (IdentityBuilder) value);
            case 7:
                return ReviewStateMachineSpec.onLoadingEntered(spec, (IdentityBuilder) value);
            case 8:
                return ReviewStateMachineSpec.onAccountGenerationEntered(spec, (IdentityBuilder) value);
            case 9:
                return ReviewStateMachineSpec.onDeletingEntered(spec, (IdentityBuilder) value);
            case 10:
                return ReviewStateMachineSpec.onLoadTokenEntered(spec, (IdentityBuilder) value);
            case 11:
                // Receives the top-level FlowReduxBuilder, unlike the in-state builder of the next
                // case.
                return ReviewStateMachineSpec.configureStates(spec, (FlowReduxBuilder) value);
            case 12:
                return ReviewStateMachineSpec.configureInState(spec, (InStateBuilder) value);
            case 13:
                return ReviewStateMachineSpec.accountGenerationCondition(spec, (ConditionBuilder) value);
            default:
                // Also receives every kind above 13 and every negative kind, so a wrong kind ends
                // up in the loading condition.
                return ReviewStateMachineSpec.loadingCondition(spec, (ConditionBuilder) value);
        }
    }
}
