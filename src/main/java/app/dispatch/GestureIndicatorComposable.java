/*
 * Adapts three PlayerGestureHostKt composables that take a GestureIndicatorState and an index to
 * the Function2 shape that Compose calls with a Composer and an int of flags.
 */
package app.dispatch;

import androidx.compose.runtime.Composer;

import com.yy.myuko.feature.videoplayer.ui.gesture.GestureIndicatorState;
import com.yy.myuko.feature.videoplayer.ui.gesture.PlayerGestureHostKt;

import kotlin.jvm.functions.Function2;

/**
 * Composable body that renders gesture indicator content for the captured state.
 */
public final class GestureIndicatorComposable implements Function2 {
    public final int kind;
    public final GestureIndicatorState state;
    public final int index;

    public GestureIndicatorComposable(GestureIndicatorState state, int index, int kind) {
        this.kind = kind;
        this.state = state;
        this.index = index;
    }

    /**
     * Kind 0 renders gestureIndicator, 1 renders gestureIndicatorBody, and any other value renders
     * gestureIndicatorLabel. flags must be a boxed Integer, because a null fails on unboxing.
     */
    @Override
    public final Object invoke(Object composer, Object flags) {
        switch (this.kind) {
            case 0:
                return PlayerGestureHostKt.gestureIndicator(this.state, this.index, (Composer) composer, ((Integer) flags).intValue());
            case 1:
                return PlayerGestureHostKt.gestureIndicatorBody(this.state, this.index, (Composer) composer, ((Integer) flags).intValue());
            default:
                return PlayerGestureHostKt.gestureIndicatorLabel(this.state, this.index, (Composer) composer, ((Integer) flags).intValue());
        }
    }
}
