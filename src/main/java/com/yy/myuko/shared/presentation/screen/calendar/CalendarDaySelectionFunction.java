/*
 * Turns a captured flag, text and long value into a one-argument function: given a CalendarState,
 * it passes all four to a day-selection state update and returns that update's result.
 */
package com.yy.myuko.shared.presentation.screen.calendar;

import kotlin.jvm.functions.Function1;

public final class CalendarDaySelectionFunction implements Function1 {
    public final boolean flag;
    public final String text;
    public final long value;

    public CalendarDaySelectionFunction(long value, String text, boolean flag) {
        this.flag = flag;
        this.text = text;
        this.value = value;
    }

    @Override
    public final Object invoke(Object obj) {
        String str = this.text;
        long j = this.value;
        // Throws ClassCastException if the argument is not a CalendarState.
        return CalendarViewModel$spec$1$1$5.invoke$lambda$4$lambda$3(this.flag, str, j, (CalendarState) obj);
    }
}
