/*
 * Closes over one BindingEmailViewModel and exposes seven related callbacks as a single-argument
 * function. They cover disposal of the bind email dialog, two action handlers, and four FlowRedux
 * builder steps for the view model's state machine. The selector picks the callback, and the input
 * is cast to the scope, action or builder type that callback needs.
 */
package app.dispatch;

import androidx.compose.runtime.DisposableEffectScope;

import com.freeletics.flowredux2.ConditionBuilder;
import com.freeletics.flowredux2.FlowReduxBuilder;
import com.freeletics.flowredux2.InStateBuilder;
import com.yy.myuko.shared.presentation.screen.bindingemail.BindEmailDialogKt;
import com.yy.myuko.shared.presentation.screen.bindingemail.BindingEmailAction;
import com.yy.myuko.shared.presentation.screen.bindingemail.BindingEmailKt;
import com.yy.myuko.shared.presentation.screen.bindingemail.BindingEmailViewModel;

import kotlin.jvm.functions.Function1;

public final class ViewModelLambda implements Function1 {
    public final int selector;
    public final BindingEmailViewModel viewModel;

    public ViewModelLambda(BindingEmailViewModel viewModel, int selector) {
        this.selector = selector;
        this.viewModel = viewModel;
    }

    @Override
    public final Object invoke(Object input) {
        switch (selector) {
            case 0: return BindEmailDialogKt.onDialogDisposed(viewModel, (DisposableEffectScope)input);
            // Selectors 1 and 2 both take a BindingEmailAction but send it through the dialog
            // handler and the full-screen handler respectively.
            case 1: return BindEmailDialogKt.onDialogAction(viewModel, (BindingEmailAction)input);
            case 2: return BindingEmailKt.onBindingEmailAction(viewModel, (BindingEmailAction)input);
            case 3: return BindingEmailViewModel.configureSpec(viewModel, (FlowReduxBuilder)input);
            case 4: return BindingEmailViewModel.configureInState(viewModel, (InStateBuilder)input);
            // Selectors 5 and 6 both receive a ConditionBuilder, and any value above 5 reaches
            // configureOnEnter.
            case 5: return BindingEmailViewModel.configureSendCodeCondition(viewModel, (ConditionBuilder)input);
            default: return BindingEmailViewModel.configureOnEnter(viewModel, (ConditionBuilder)input);
        }
    }
}
