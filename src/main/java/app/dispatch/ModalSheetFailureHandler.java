/*
 * Turns a Throwable into a call on one of two sheet helpers, passing along the captured sheet
 * state and dismiss callback; caseIndex picks the helper.
 */
package app.dispatch;

import androidx.compose.material3.ModalBottomSheetKt;
import androidx.compose.material3.SheetState;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

// Passes the failure of a sheet animation to the handler selected by caseIndex.
public final class ModalSheetFailureHandler implements Function1 {
    public final int caseIndex;
    public final Function0 onDismiss;
    public final SheetState sheetState;

    public ModalSheetFailureHandler(SheetState sheetState, Function0 onDismiss, int caseIndex) {
        this.caseIndex = caseIndex;
        this.sheetState = sheetState;
        this.onDismiss = onDismiss;
    }

    @Override
    public final Object invoke(Object argument) {
        SheetState sheetState = this.sheetState;
        Function0 onDismiss = this.onDismiss;
        // The argument is cast before the switch, so a non-Throwable fails here whatever the case;
        // null passes the cast.
        Throwable error = (Throwable) argument;
        switch (this.caseIndex) {
            case 0:
                return ModalBottomSheetKt.q(sheetState, onDismiss, error);
            // Taken by every caseIndex other than 0.
            default:
                return ModalBottomSheetKt.k(sheetState, onDismiss, error);
        }
    }
}
