/*
 * Wraps one DanmakuHostState in a no-argument function whose kind code picks which static accessor
 * receives that state when invoked.
 */
package app.dispatch;

import com.yy.myuko.feature.danmaku.ui.DanmakuGestureHostKt;
import com.yy.myuko.feature.danmaku.ui.DanmakuHostState;

import kotlin.jvm.functions.Function0;

public final class DanmakuHostAccessor implements Function0 {
    public final int kind;
    public final DanmakuHostState state;

    public DanmakuHostAccessor(DanmakuHostState state, int kind) {
        this.kind = kind;
        this.state = state;
    }

    @Override
    public Object invoke() {
        // Kind 0 calls DanmakuGestureHostKt, kind 1 calls readPrimaryState, and every other value
        // calls readSecondaryState. The accessor runs at each invoke, not at construction.
        switch (kind) {
            case 0: {
                return DanmakuGestureHostKt.dismissPopupAction(state);
            }
            case 1: {
                return DanmakuHostState.readPrimaryState(state);
            }
            default: {
                return DanmakuHostState.readSecondaryState(state);
            }
        }
    }
}
