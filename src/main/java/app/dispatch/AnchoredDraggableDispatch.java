/*
 * Wraps one AnchoredDraggableState so that a zero-argument Function0 can read a value from it on
 * demand. kind is fixed at construction and picks the static accessor that invoke calls each time.
 */
package app.dispatch;

import androidx.compose.material3.internal.AnchoredDraggableState;

import kotlin.jvm.functions.Function0;

// 按 kind 对捕获的 state 调用对应的取值函数。
public final class AnchoredDraggableDispatch implements Function0 {
    public final int kind;
    public final AnchoredDraggableState state;

    public AnchoredDraggableDispatch(AnchoredDraggableState state, int kind) {
        this.kind = kind;
        this.state = state;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0:
                return AnchoredDraggableState.a(state);
            case 1:
                return AnchoredDraggableState.f(state);
            // Any kind other than 0 or 1, negative ones included, ends here and calls c.
            default:
                return AnchoredDraggableState.c(state);
        }
    }
}
