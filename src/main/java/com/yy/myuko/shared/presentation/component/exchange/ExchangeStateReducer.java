/*
 * Holds only an index. When invoked, it casts its argument to ExchangeState, passes it to one of
 * seven fixed update functions and returns that function's result, with no other captured data.
 */
package com.yy.myuko.shared.presentation.component.exchange;

import kotlin.jvm.functions.Function1;

// Shared state-update function; the index selects which update is applied.
public final class ExchangeStateReducer implements Function1 {

    public final int index;

    public ExchangeStateReducer(int index) {
        this.index = index;
    }

    @Override
    public final Object invoke(Object p1) {
        int index = this.index;
        ExchangeState state = (ExchangeState) p1;
        switch (index) {
            case 0:
                return ExchangeViewModel$10.updateState(state);
            case 1:
                return ExchangeViewModel$11.updateState(state);
            case 2:
                return ExchangeViewModel$11$2.updateState(state);
            case 3:
                return ExchangeViewModel$11$2$1.updateState(state);
            case 4:
                return ExchangeViewModel$12.updateState(state);
            case 5:
                return ExchangeViewModel$13.markExchanging(state);
            // Index 6 and any index outside 0 to 5, negatives included, land here and call
            // dismissConfirmDialog.
            default:
                return ExchangeViewModel$14.dismissConfirmDialog(state);
        }
    }
}
