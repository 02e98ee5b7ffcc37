/*
 * Represents three CalendarState updates that need no payload behind one Function1; the $kind$
 * given to the constructor picks which one runs.
 */
package com.yy.myuko.shared.presentation.screen.calendar;

import kotlin.jvm.functions.Function1;

public final class CalendarStateSectionFunction implements Function1 {
    public final int $kind$;

    public CalendarStateSectionFunction(int i) {
        this.$kind$ = i;
    }

    @Override
    public final Object invoke(Object obj) {
        // $kind$ selects which state update this instance stands for
        switch (this.$kind$) {
            case 0:
                return CalendarViewModel$spec$1$1$11.invoke$lambda$10((CalendarState) obj);
            case 1:
                return CalendarViewModel$spec$1$1$12.invoke$lambda$11((CalendarState) obj);
            // Kinds other than 0 and 1, including negatives, all fall through to this update.
            default:
                return CalendarViewModel$spec$1$1$3.invoke$lambda$2((CalendarState) obj);
        }
    }
}
