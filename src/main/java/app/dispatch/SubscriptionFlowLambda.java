/*
 * Packages the builder blocks of the subscription view model's FlowRedux state machine as
 * Function1 values. Each block receives the captured view model and the builder passed to invoke,
 * and the selector decides which block runs. The argument type depends on the selector: 1 expects
 * a FlowReduxBuilder, 2 an InStateBuilder, and all others a ConditionBuilder. A mismatched pair
 * fails with a ClassCastException.
 */
package app.dispatch;

/**
 * State machine builder block of the subscription view model; {@code selector}
 * picks the block that is applied to the builder argument.
 */
public final class SubscriptionFlowLambda implements kotlin.jvm.functions.Function1 {
    public final com.yy.myuko.shared.presentation.screen.subscription.SubscriptionViewModel viewModel;
    public final int selector;

    public SubscriptionFlowLambda(com.yy.myuko.shared.presentation.screen.subscription.SubscriptionViewModel viewModel, int selector) {
        this.selector = selector;
        this.viewModel = viewModel;
    }

    @Override
    public final Object invoke(Object argument) {
        // Whatever the chosen block returns is handed back to the caller unchanged.
        switch (selector) {
            case 0:
                return com.yy.myuko.shared.presentation.screen.subscription.SubscriptionViewModel.onLoadingCondition(viewModel, (com.freeletics.flowredux2.ConditionBuilder) argument);
            case 1:
                return com.yy.myuko.shared.presentation.screen.subscription.SubscriptionViewModel.buildStateMachine(viewModel, (com.freeletics.flowredux2.FlowReduxBuilder) argument);
            case 2:
                return com.yy.myuko.shared.presentation.screen.subscription.SubscriptionViewModel.inContentState(viewModel, (com.freeletics.flowredux2.InStateBuilder) argument);
            case 3:
                return com.yy.myuko.shared.presentation.screen.subscription.SubscriptionViewModel.onProductsCondition(viewModel, (com.freeletics.flowredux2.ConditionBuilder) argument);
            case 4:
                return com.yy.myuko.shared.presentation.screen.subscription.SubscriptionViewModel.onPurchaseCondition(viewModel, (com.freeletics.flowredux2.ConditionBuilder) argument);
            case 5:
            // Selector 5 and any value outside 0 to 4 apply onErrorCondition.
            default:
                return com.yy.myuko.shared.presentation.screen.subscription.SubscriptionViewModel.onErrorCondition(viewModel, (com.freeletics.flowredux2.ConditionBuilder) argument);
        }
    }
}
