package app.dispatch;

import androidx.compose.runtime.MutableState;
import androidx.compose.ui.focus.FocusState;

import com.yy.myuko.shared.presentation.screen.episode.component.DanmakuInputBarKt;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

/**
 * Danmaku input bar callback. kind 0 handles a {@link FocusState} change; any other kind handles a
 * boolean argument. Both share the captured (callback, state) pair.
 */
public final class DanmakuInputFocusAdapter implements Function1 {
    public final int kind;
    public final Function0 callback;
    public final MutableState state;

    public DanmakuInputFocusAdapter(Function0 callback, MutableState state, int kind) {
        this.kind = kind;
        this.callback = callback;
        this.state = state;
    }

    @Override
    public final Object invoke(Object arg) {
        // kind is fixed at construction, so one instance always takes the same branch, and the
        // argument must match it or the cast throws ClassCastException.
        switch (kind) {
            case 0: {
                MutableState state = this.state;
                FocusState focusState = (FocusState) arg;
                return DanmakuInputBarKt.onInputFocusChanged(callback, state, focusState);
            }
            default: {
                // Unboxing a null argument throws NullPointerException here; kind 0 passes a null
                // FocusState through its cast unchanged.
                boolean value = (Boolean) arg;
                return DanmakuInputBarKt.onFocusLost(callback, this.state, value);
            }
        }
    }
}
