/*
 * Wraps one of two ExchangeState updates as a Function1. This lets it be passed wherever a
 * state-mapping function is expected, and invoke casts its argument to ExchangeState.
 */
package com.yy.myuko.shared.presentation.component.exchange;

import com.yy.myuko.shared.domain.welfare.model.ExchangePlanGroup;

import kotlin.jvm.functions.Function1;

// Shared state-update function; the kind selects which action is applied.
public final class ExchangeActionReducer implements Function1 {

    public final int kind;

    public final ExchangeAction action;

    public final Object payload;

    public ExchangeActionReducer(ExchangeAction action, Object payload, int kind) {
        this.kind = kind;
        this.action = action;
        this.payload = payload;
    }

    @Override
    public final Object invoke(Object p1) {
        // Any kind other than 0 takes the SelectGroup path. For those kinds, action must be a
        // SelectGroup and payload an ExchangePlanGroup, or the casts throw ClassCastException.
        switch (kind) {
            case 0:
                return ExchangeViewModel$4.applyOpen((ExchangeAction.Open) this.action, (ExchangeViewModel) this.payload, (ExchangeState) p1);
            default:
                return ExchangeViewModel$8.applySelectGroup((ExchangeAction.SelectGroup) this.action, (ExchangePlanGroup) this.payload, (ExchangeState) p1);
        }
    }
}
