/*
 * Binds a single HomeViewModel to one of twenty-one one-argument callbacks and forwards the call's
 * argument to it. Cases 0 and 1 go to page-level functions in HomePageKt. The rest go to static
 * functions on HomeViewModel that take flowredux2 builders, a state machine factory or a String.
 * The caller passes selector in and nothing checks it, so one class serves many call sites.
 */
package app.dispatch;

import androidx.compose.runtime.DisposableEffectScope;

import com.freeletics.flowredux2.ConditionBuilder;
import com.freeletics.flowredux2.FlowReduxBuilder;
import com.freeletics.flowredux2.FlowReduxStateMachineFactory;
import com.freeletics.flowredux2.IdentityBuilder;
import com.freeletics.flowredux2.InStateBuilder;
import com.yy.myuko.shared.presentation.screen.main.home.HomePageKt;
import com.yy.myuko.shared.presentation.screen.main.home.HomeViewModel;

import kotlin.jvm.functions.Function1;

// Binds a HomeViewModel to one of its state machine or page callbacks, picked by selector.
public final class HomeViewModelFunction1 implements Function1 {
    /**
     * Values 0 to 19 pick a case; every other value reaches configureHomeStateMachine instead of
     * throwing.
     */
    public final int selector;
    /**
     * Passed first to every branch, so each callback acts on this same view model instance.
     */
    public final HomeViewModel viewModel;
    public HomeViewModelFunction1(HomeViewModel viewModel, int selector) { this.selector = selector; this.viewModel = viewModel; }
    /**
     * Twelve cases, 4 through 15, cast p1 to ConditionBuilder, so another builder type there
     * throws ClassCastException. Cases 2 and 19 expect a String, and case 1 expects a
     * DisposableEffectScope.
     */
    @Override public final Object invoke(Object p1) { switch (selector) {
        case 0: return HomePageKt.changeScreenActive(viewModel, (Boolean) p1);
        case 1: return HomePageKt.observeHomeLifecycle(viewModel, (DisposableEffectScope) p1);
        case 2: return HomeViewModel.reconnectRefreshHandler(viewModel, (String) p1);
        case 3: return HomeViewModel.applyInStateSpec(viewModel, (InStateBuilder) p1);
        case 4: return HomeViewModel.applyRefreshCondition(viewModel, (ConditionBuilder) p1);
        case 5: return HomeViewModel.configureContentGate(viewModel, (ConditionBuilder) p1);
        case 6: return HomeViewModel.configureCategoryGate(viewModel, (ConditionBuilder) p1);
        case 7: return HomeViewModel.configureNoticeGate(viewModel, (ConditionBuilder) p1);
        case 8: return HomeViewModel.specifyFirstScreenCondition(viewModel, (ConditionBuilder) p1);
        case 9: return HomeViewModel.applyAdFreeCondition(viewModel, (ConditionBuilder) p1);
        case 10: return HomeViewModel.configureRecoveryGate(viewModel, (ConditionBuilder) p1);
        case 11: return HomeViewModel.applyOverlayCondition(viewModel, (ConditionBuilder) p1);
        case 12: return HomeViewModel.applyLoginCondition(viewModel, (ConditionBuilder) p1);
        case 13: return HomeViewModel.applyRewardCondition(viewModel, (ConditionBuilder) p1);
        case 14: return HomeViewModel.specifyCategoryContentCondition(viewModel, (ConditionBuilder) p1);
        case 15: return HomeViewModel.applySpecCondition(viewModel, (ConditionBuilder) p1);
        case 16: return HomeViewModel.applyIdentitySpec(viewModel, (IdentityBuilder) p1);
        case 17: return HomeViewModel.specifyCategoryIdentity(viewModel, (IdentityBuilder) p1);
        case 18: return HomeViewModel.initializeStateMachine(viewModel, (FlowReduxStateMachineFactory) p1);
        case 19: return HomeViewModel.handleContentOp(viewModel, (String) p1);
        default: return HomeViewModel.configureHomeStateMachine(viewModel, (FlowReduxBuilder) p1);
    } } }
