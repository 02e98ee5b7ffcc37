/*
 * Packs a calendar state and an action callback into a two-argument function. When it is given a
 * Composer and a changed-flags integer, it renders one of three calendar sections, chosen by kind.
 * Whichever section runs gets the same captured state and callback.
 */
package app.dispatch;

import androidx.compose.runtime.Composer;

import com.yy.myuko.shared.presentation.screen.calendar.CalendarScreenKt;
import com.yy.myuko.shared.presentation.screen.calendar.CalendarState;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class CalendarContent implements Function2 {
    public final int kind;
    public final CalendarState state;
    public final Function1 onAction;

    public CalendarContent(CalendarState state, Function1 onAction, int kind) {
        this.kind = kind;
        this.state = state;
        this.onAction = onAction;
    }

    @Override
    public final Object invoke(Object obj, Object changedObj) {
        Composer composer = (Composer) obj;
        int changed = (Integer) changedObj;
        switch (this.kind) {
            case 0:
                return CalendarScreenKt.calendarHeaderContent(this.state, this.onAction, composer, changed);
            case 1:
                return CalendarScreenKt.calendarDaysContent(this.state, this.onAction, composer, changed);
            // Any kind other than 0 or 1 renders the list section, so an out-of-range code such as
            // 5 still produces list content and does not fail.
            default:
                return CalendarScreenKt.calendarListContent(this.state, this.onAction, composer, changed);
        }
    }
}
