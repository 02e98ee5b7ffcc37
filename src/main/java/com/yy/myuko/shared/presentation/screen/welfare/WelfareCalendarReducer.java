/*
 * Binds one argument to a welfare state reducer so it can be passed as a one-argument function
 * over WelfareState. The argument is a sign-in calendar for ids 0 to 2 and an exchange sheet
 * action otherwise.
 */
package com.yy.myuko.shared.presentation.screen.welfare;

import com.yy.myuko.shared.domain.welfare.model.SignInCalendar;

import kotlin.jvm.functions.Function1;

/** Welfare state reducer bound to one argument; {@code id} selects the reducer. */
public final class WelfareCalendarReducer implements Function1 {
    public final int id;
    public final Object argument;

    public WelfareCalendarReducer(Object argument, int id) {
        this.id = id;
        this.argument = argument;
    }

    @Override
    public final Object invoke(Object o) {
        // Ids 0 to 2 cast the argument to SignInCalendar, and any other id casts it to
        // ShowExchangeSheet. A mismatch fails with ClassCastException when invoked, not when
        // constructed.
        switch (id) {
            case 0:
                return WelfareViewModel$11$2.mergeSuccessCalendar((SignInCalendar) argument, (WelfareState) o);
            case 1:
                return WelfareViewModel$refreshSignInCalendarAfterMakeup$1.withSignInCalendar((SignInCalendar) argument, (WelfareState) o);
            case 2:
                return WelfareViewModel$refreshSignInCalendarAfterSuccess$1.mergeSignInCalendar((SignInCalendar) argument, (WelfareState) o);
            default:
                return WelfareViewModel$30.withExchangeSheetShown((WelfareAction.ShowExchangeSheet) argument, (WelfareState) o);
        }
    }
}
