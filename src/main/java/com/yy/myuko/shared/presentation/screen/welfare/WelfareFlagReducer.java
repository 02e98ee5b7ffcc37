/*
 * Binds one boolean to a welfare state reducer, exposed as a one-argument function over
 * WelfareState.
 */
package com.yy.myuko.shared.presentation.screen.welfare;

import kotlin.jvm.functions.Function1;

/** Welfare state reducer bound to a boolean flag; {@code id} selects the reducer. */
public final class WelfareFlagReducer implements Function1 {
    public final int id;
    public final boolean flag;

    public WelfareFlagReducer(boolean flag, int id) {
        this.id = id;
        this.flag = flag;
    }

    @Override
    public final Object invoke(Object o) {
        // Id 0 passes the flag to applySignInCalendarValidity; every other id passes it to
        // withLoginState.
        switch (id) {
            case 0:
                return WelfareViewModel$11.applySignInCalendarValidity(flag, (WelfareState) o);
            default:
                return WelfareViewModel$3$2.withLoginState(flag, (WelfareState) o);
        }
    }
}
