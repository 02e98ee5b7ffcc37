/*
 * Defers one of two DragToResizeStateKt calls on a captured DragToResizeState until invoked: kind
 * 0 selects b and any other kind selects c.
 */
package app.dispatch;

import androidx.compose.material3.adaptive.layout.DragToResizeState;
import androidx.compose.material3.adaptive.layout.DragToResizeStateKt;

import kotlin.jvm.functions.Function0;

// Calls one of two DragToResizeStateKt functions on the state, chosen by kind.
public final class DragToResizeThunk implements Function0 {
    public final int kind;
    public final DragToResizeState state;

    public DragToResizeThunk(DragToResizeState state, int kind) {
        this.kind = kind;
        this.state = state;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0: return DragToResizeStateKt.b(state);
            // The default covers every kind but 0, so kind 1 and kind 5 behave the same.
            default: return DragToResizeStateKt.c(state);
        }
    }
}
