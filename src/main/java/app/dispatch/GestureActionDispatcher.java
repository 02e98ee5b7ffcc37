package app.dispatch;

import androidx.compose.ui.focus.FocusManager;

import com.yy.myuko.feature.videoplayer.ui.gesture.PlayerGestureHostKt;

import kotlin.jvm.functions.Function0;

/**
 * Gesture-host action callbacks. The target in {@link PlayerGestureHostKt} is chosen by
 * {@code kind}; the captured flag, focus manager and action are passed through unchanged.
 */
public final class GestureActionDispatcher implements Function0 {
    public final int kind;
    public final boolean enabled;
    public final FocusManager focusManager;
    public final Function0 onAction;

    public GestureActionDispatcher(boolean enabled, FocusManager focusManager, Function0 onAction, int kind) {
        this.kind = kind;
        this.enabled = enabled;
        this.focusManager = focusManager;
        this.onAction = onAction;
    }

    @Override
    public final Object invoke() {
        // Only kind 0 reaches the primary action; any other value, not just 1, runs the secondary
        // one. Both get the same captured flag, focus manager and action.
        switch (kind) {
            case 0:
                return PlayerGestureHostKt.onPrimaryGestureAction(enabled, this.focusManager, this.onAction);
            default:
                return PlayerGestureHostKt.onSecondaryGestureAction(enabled, this.focusManager, this.onAction);
        }
    }
}
