/*
 * Reports a calendar day as stale only when its state is both loaded and marked refresh-failed.
 */
package com.yy.myuko.shared.presentation.screen.calendar;

public final class CalendarViewModelKt {
    static final boolean isStaleContent(CalendarDayState calendarDayState) {
        return calendarDayState.getLoaded() && calendarDayState.getRefreshFailed();
    }
}
