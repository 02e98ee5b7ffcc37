/*
 * Writes into a captured MutableFloatState through one of two helpers chosen by mode. Mode 0
 * expects a Float slider value and any other mode expects an IntSize, so the argument type must
 * match the mode.
 */
package app.dispatch;

import androidx.compose.runtime.MutableFloatState;

import kotlin.jvm.functions.Function1;

// Updates a float state from a slider value or a measured size, chosen by mode.
public final class FloatStateUpdater implements Function1 {
    public final MutableFloatState state;
    public final int mode;

    public FloatStateUpdater(MutableFloatState state, int mode) {
        this.state = state;
        this.mode = mode;
    }

    @Override
    public Object invoke(Object p1) {
        switch (mode) {
            case 0:
                // p1 is unboxed with floatValue, so a null value throws NullPointerException.
                return com.yy.myuko.shared.presentation.screen.cast.CastScreenKt.updateCastProgress(state, ((Float) p1).floatValue());
            default:
                // Every mode other than 0 treats p1 as a measured size.
                return com.yy.myuko.feature.videoplayer.ui.vertical.VerticalDraggableProgressBarKt.onBarSizeChanged(state, (androidx.compose.ui.unit.IntSize) p1);
        }
    }
}
