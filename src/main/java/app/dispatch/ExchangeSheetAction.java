/*
 * Captures a Function1 and an ExchangePlan and, on a no-argument invoke, hands both to the select,
 * confirm or cancel function in ExchangeBottomSheetKt chosen by variant.
 */
package app.dispatch;

import com.yy.myuko.shared.domain.welfare.model.ExchangePlan;
import com.yy.myuko.shared.presentation.component.exchange.ExchangeBottomSheetKt;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

// 按 variant 转发到 ExchangeBottomSheetKt 中对应的回调，传入捕获的 Function1 与 ExchangePlan。
public final class ExchangeSheetAction implements Function0 {
    public final int variant;
    public final Function1 action;
    public final ExchangePlan plan;

    /**
     * The int comes last here but fixes, for the life of the object, which function invoke calls.
     */
    public ExchangeSheetAction(Function1 function1, ExchangePlan exchangePlan, int i) {
        this.variant = i;
        this.action = function1;
        this.plan = exchangePlan;
    }

    @Override
    public final Object invoke() {
        switch (this.variant) {
            case 0:
                return ExchangeBottomSheetKt.selectExchangePlan(this.action, this.plan);
            case 1:
                return ExchangeBottomSheetKt.confirmExchangePlan(this.action, this.plan);
            // Every variant other than 0 and 1 lands here, so an out-of-range value calls
            // cancelExchangePlan instead of failing.
            default:
                return ExchangeBottomSheetKt.cancelExchangePlan(this.action, this.plan);
        }
    }
}
