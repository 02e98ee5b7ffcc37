/*
 * Packs a calendar view model and an integer selector into a one-argument Kotlin function, so one
 * class can serve as several different callbacks. invoke() switches on the selector and casts its
 * argument to the type that branch expects. It then hands that argument, with the stored view
 * model, to a static helper on CalendarScreenKt or CalendarViewModel and returns the helper's
 * result unchanged.
 */
package app.dispatch;

import androidx.compose.runtime.DisposableEffectScope;

import com.freeletics.flowredux2.ConditionBuilder;
import com.freeletics.flowredux2.FlowReduxBuilder;
import com.freeletics.flowredux2.FlowReduxStateMachineFactory;
import com.freeletics.flowredux2.IdentityBuilder;
import com.freeletics.flowredux2.InStateBuilder;
import com.yy.myuko.shared.presentation.screen.calendar.CalendarScreenKt;
import com.yy.myuko.shared.presentation.screen.calendar.CalendarState;
import com.yy.myuko.shared.presentation.screen.calendar.CalendarViewModel;

import kotlin.jvm.functions.Function1;

public final class CalendarViewModelHandler implements Function1 {
    // Selects which calendar handler invoke() forwards to.
    public final int variant;
    /**
     * Passed as the first argument in every branch and otherwise never read or changed.
     */
    public final CalendarViewModel calendarViewModel;

    public CalendarViewModelHandler(CalendarViewModel calendarViewModel, int variant) {
        this.variant = variant;
        this.calendarViewModel = calendarViewModel;
    }

    @Override
    public final Object invoke(Object object) {
        int variant = this.variant;
        CalendarViewModel calendarViewModel = this.calendarViewModel;
        // Cases 0 to 6 each expect a different argument type, so a selector paired with the wrong
        // argument fails at the cast with ClassCastException before any helper runs.
        switch (variant) {
            case 0:
                return CalendarScreenKt.k(calendarViewModel, (DisposableEffectScope) object);
            case 1:
                return CalendarViewModel.w(calendarViewModel, (FlowReduxStateMachineFactory) object);
            case 2:
                return CalendarViewModel.v(calendarViewModel, (CalendarState) object);
            case 3:
                return CalendarViewModel.f(calendarViewModel, (FlowReduxBuilder) object);
            case 4:
                return CalendarViewModel.k(calendarViewModel, (InStateBuilder) object);
            case 5:
                return CalendarViewModel.t(calendarViewModel, (IdentityBuilder) object);
            case 6:
                return CalendarViewModel.r(calendarViewModel, (ConditionBuilder) object);
            // Any selector outside 0 to 6, negative ones included, lands here, so variant 7 and
            // variant 99 behave the same.
            default:
                return CalendarViewModel.h(calendarViewModel, (IdentityBuilder) object);
        }
    }
}
