/*
 * Turns an AnchoredDraggableState into a no-argument function that returns the result of one of
 * two AnchoredDraggableState static members; kind 0 picks the first and any other kind the second.
 */
package app.dispatch;

import androidx.compose.foundation.gestures.AnchoredDraggableState;

import kotlin.jvm.functions.Function0;

public final class AnchoredDragDispatcher implements Function0 {

    public final AnchoredDraggableState state;
    public final int kind;

    public AnchoredDragDispatcher(AnchoredDraggableState state, int kind) {
        this.kind = kind;
        this.state = state;
    }

    @Override
    public Object invoke() {
        switch (kind) {
            case 0:
                return AnchoredDraggableState.a(state);

            default:
                return AnchoredDraggableState.d(state);
        }
    }
}
