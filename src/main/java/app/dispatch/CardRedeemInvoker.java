/*
 * Binds a CardRedeemViewModel to one of five static calls so it can be passed around as a
 * one-argument Kotlin function. The selector decides both the target and the type invoke casts its
 * argument to: an action, a FlowReduxBuilder, an InStateBuilder or a ConditionBuilder.
 */
package app.dispatch;

import com.freeletics.flowredux2.ConditionBuilder;
import com.freeletics.flowredux2.FlowReduxBuilder;
import com.freeletics.flowredux2.InStateBuilder;
import com.yy.myuko.shared.presentation.screen.cardredeem.CardRedeemAction;
import com.yy.myuko.shared.presentation.screen.cardredeem.CardRedeemKt;
import com.yy.myuko.shared.presentation.screen.cardredeem.CardRedeemViewModel;

import kotlin.jvm.functions.Function1;

public final class CardRedeemInvoker implements Function1 {
    public final int selector;
    public final CardRedeemViewModel viewModel;

    public CardRedeemInvoker(CardRedeemViewModel cardRedeemViewModel, int i) {
        selector = i;
        this.viewModel = cardRedeemViewModel;
    }

    @Override
    public final Object invoke(Object p0) {
        // Each case casts p0 to a different type, so the argument must match what the selector
        // expects; a mismatch throws ClassCastException.
        switch (selector) {
            case 0: return CardRedeemKt.o(viewModel, (CardRedeemAction) p0);
            case 1: return CardRedeemViewModel.m(viewModel, (FlowReduxBuilder) p0);
            case 2: return CardRedeemViewModel.o(viewModel, (InStateBuilder) p0);
            case 3: return CardRedeemViewModel.n(viewModel, (ConditionBuilder) p0);
            // Selector 4 and any unlisted value cast to ConditionBuilder as case 3 does, but call
            // a different method.
            default: return CardRedeemViewModel.j(viewModel, (ConditionBuilder) p0);
        }
    }
}
