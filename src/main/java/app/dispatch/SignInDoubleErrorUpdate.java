/*
 * Captures two booleans as a Function1 that maps a screen state to whatever the matching view
 * model's updateState returns. kind 0 treats its argument as a HistoryState and delegates to
 * HistoryViewModel. Any other kind treats it as a WelfareState and delegates to WelfareViewModel.
 * Passing a state of the wrong type for the kind throws ClassCastException.
 */
package app.dispatch;

import com.yy.myuko.shared.presentation.screen.history.HistoryState;
import com.yy.myuko.shared.presentation.screen.history.HistoryViewModel;
import com.yy.myuko.shared.presentation.screen.welfare.WelfareState;
import com.yy.myuko.shared.presentation.screen.welfare.WelfareViewModel;

import kotlin.jvm.functions.Function1;

public final class SignInDoubleErrorUpdate implements Function1 {
    // Selects which state update invoke() applies.
    public final int kind;

    public final boolean firstFlag;

    public final boolean secondFlag;

    public SignInDoubleErrorUpdate(boolean firstFlag, boolean secondFlag, int kind) {
        this.kind = kind;
        this.firstFlag = firstFlag;
        this.secondFlag = secondFlag;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object state) {
        switch (this.kind) {
            case 0:
                return HistoryViewModel.updateState(this.firstFlag, this.secondFlag, (HistoryState) state);
            default:
                return WelfareViewModel.updateState(this.firstFlag, this.secondFlag, (WelfareState) state);
        }
    }
}
