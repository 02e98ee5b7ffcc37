/*
 * Two-argument callback that receives two Integer values and passes them, with three captured
 * states, to one of two screen helpers chosen by mode. Both helpers take the states in the same
 * order: state, longState, state2.
 */
package app.dispatch;

import androidx.compose.runtime.MutableLongState;
import androidx.compose.runtime.MutableState;

import kotlin.jvm.functions.Function2;

// Passes two picked numbers and the captured states to one of two screens, chosen by mode.
public final class CustomTimerAction implements Function2 {
    public final MutableState state;
    public final MutableLongState longState;
    public final MutableState state2;
    public final int mode;

    public CustomTimerAction(MutableState state, MutableLongState longState, MutableState state2, int mode) {
        this.state = state;
        this.longState = longState;
        this.state2 = state2;
        this.mode = mode;
    }

    @Override
    public Object invoke(Object p1, Object p2) {
        switch (mode) {
            case 0:
                // Both arguments are unboxed with intValue, so a null argument throws
                // NullPointerException before the helper runs.
                return com.yy.myuko.shared.presentation.screen.episode.component.MoreSettingsPanelHostKt.onCustomTimerConfirmed(state, longState, state2, ((Integer) p1).intValue(), ((Integer) p2).intValue());
            default:
                // Every mode other than 0 reaches the vertical player helper, with the same states
                // and numbers in the same order.
                return com.yy.myuko.shared.presentation.screen.episode.layout.narrowfull.VerticalPlayerContentKt.updateProgressState(state, longState, state2, ((Integer) p1).intValue(), ((Integer) p2).intValue());
        }
    }
}
