/*
 * Supplies the key and content-type lookups for sign-in calendar cells as one Function1. The
 * argument is an Integer index, unboxed before the switch, so a null or non-Integer argument fails
 * for either kind. Kind 0 returns cellKey and any other kind returns cellContentType.
 */
package app.dispatch;

import com.yy.myuko.shared.domain.welfare.model.SignInCalendar;
import com.yy.myuko.shared.presentation.screen.welfare.SignInCellsKt;

import kotlin.jvm.functions.Function1;

public final class SignInCellAction implements Function1 {

    public final SignInCalendar calendar;

    public final int kind;

    public SignInCellAction(SignInCalendar signInCalendar, int i) {
        this.kind = i;
        this.calendar = signInCalendar;
    }

    @Override
    public final Object invoke(Object obj) {
        int kind = this.kind;
        int intValue = ((Integer) obj).intValue();
        switch (kind) {
            case 0: {
                return SignInCellsKt.cellKey(this.calendar, intValue);
            }
            default: {
                return SignInCellsKt.cellContentType(this.calendar, intValue);
            }
        }
    }
}
