/*
 * Binds one PendingExchange into a Function1 that takes an ExchangeState and returns whatever the
 * chosen ExchangeViewModel helper returns. This lets a state-update lambda be passed around while
 * it carries the exchange with it. The kind value picks the helper once per instance.
 */
package app.dispatch;

import com.yy.myuko.shared.domain.welfare.PendingExchange;
import com.yy.myuko.shared.presentation.component.exchange.ExchangeState;
import com.yy.myuko.shared.presentation.component.exchange.ExchangeViewModel;

import kotlin.jvm.functions.Function1;

public final class ExchangeStateFunction implements Function1 {
    public final int kind;
    public final PendingExchange pendingExchange;

    public ExchangeStateFunction(PendingExchange pendingExchange, int kind) {
        this.kind = kind;
        this.pendingExchange = pendingExchange;
    }

    @Override
    public final Object invoke(Object p1) {
        // The argument is cast to ExchangeState before every call, so any other type throws
        // ClassCastException. Kinds 4 and above, and negative kinds, all reach
        // withSecondaryExchangeKey.
        switch (this.kind) {
            case 0:
                return ExchangeViewModel.withRecheckExchangeKey(this.pendingExchange, (ExchangeState) p1);
            case 1:
                return ExchangeViewModel.withRecheckedExchangeKey(this.pendingExchange, (ExchangeState) p1);
            case 2:
                return ExchangeViewModel.withNullableExchangeKey(this.pendingExchange, (ExchangeState) p1);
            case 3:
                return ExchangeViewModel.withPendingExchangeKey(this.pendingExchange, (ExchangeState) p1);
            default:
                return ExchangeViewModel.withSecondaryExchangeKey(this.pendingExchange, (ExchangeState) p1);
        }
    }
}
