/*
 * Lets one class stand in for six different calendar state updates. Each instance captures a
 * payload and a $kind$ code. When invoked, it casts the payload to the type that kind expects and
 * passes it, with the CalendarState argument, to the matching update.
 */
package com.yy.myuko.shared.presentation.screen.calendar;

import kotlin.jvm.functions.Function1;

public final class CalendarSpecDispatchFunction implements Function1 {
    public final int $kind$;
    /**
     * Stored untyped; its real type must match $kind$, e.g. kind 4 needs a
     * CalendarAction.SelectDay, otherwise invoke throws ClassCastException.
     */
    public final Object payload;

    public CalendarSpecDispatchFunction(Object obj, int i) {
        this.$kind$ = i;
        this.payload = obj;
    }

    @Override
    public final Object invoke(Object obj) {
        // $kind$ selects which state update this instance stands for
        switch (this.$kind$) {
            case 0:
                return CalendarViewModel.markPageLoading$lambda$18((CalendarPaginationResult) this.payload, (CalendarState) obj);
            case 1:
                return CalendarViewModel$spec$1$1$1.invoke$lambda$0((CalendarTimeStyle) this.payload, (CalendarState) obj);
            case 2:
                return CalendarViewModel$spec$1$1$10.invoke$lambda$9((CalendarAction.LoadMore) this.payload, (CalendarState) obj);
            case 3:
                return CalendarViewModel$spec$1$1$4.invoke$lambda$3((CalendarAction.ChangeScreenActive) this.payload, (CalendarState) obj);
            case 4:
                return CalendarViewModel$spec$1$1$6.invoke$lambda$5((CalendarAction.SelectDay) this.payload, (CalendarState) obj);
            // Any kind outside 0 to 4, negatives included, is treated as channel selection.
            default:
                return CalendarViewModel$spec$1$1$7.invoke$lambda$6((CalendarAction.SelectChannel) this.payload, (CalendarState) obj);
        }
    }
}
