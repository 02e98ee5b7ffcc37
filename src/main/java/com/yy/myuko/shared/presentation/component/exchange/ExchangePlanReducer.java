/*
 * Wraps a single payload as an ExchangeState update: kind 0 applies a SelectPlan action, and any
 * other kind attaches an ExchangeAdReward.
 */
package com.yy.myuko.shared.presentation.component.exchange;

import kotlin.jvm.functions.Function1;

// Shared state-update function; the kind selects how the payload is applied.
public final class ExchangePlanReducer implements Function1 {

    public final int kind;

    public final Object payload;

    public ExchangePlanReducer(Object payload, int kind) {
        this.kind = kind;
        this.payload = payload;
    }

    @Override
    public final Object invoke(Object p1) {
        // The payload is cast per kind, so for example kind 1 with a SelectPlan payload throws
        // ClassCastException when invoked.
        switch (kind) {
            case 0:
                return ExchangeViewModel$9.applySelectPlan((ExchangeAction.SelectPlan) this.payload, (ExchangeState) p1);
            default:
                return ExchangeViewModel$refreshAdRewardQuota$1.withAdReward((ExchangeAdReward) this.payload, (ExchangeState) p1);
        }
    }
}
