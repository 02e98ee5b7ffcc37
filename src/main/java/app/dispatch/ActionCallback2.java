/*
 * Runs one of two danmaku actions against a host state, a gesture callback and a mutable state,
 * and returns the target's result. Both constructors take the same three types in different
 * orders, so the action is decided only by which constructor was used.
 */
package app.dispatch;

import androidx.compose.runtime.MutableState;

import com.yy.myuko.feature.danmaku.ui.DanmakuGestureHostKt;
import com.yy.myuko.feature.danmaku.ui.DanmakuHostState;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class ActionCallback2 implements Function0 {
    public final int branch;
    public final DanmakuHostState hostState;
    public final Function1 onGesture;
    public final MutableState visibleState;

    @Override
    public final Object invoke() {
        switch (this.branch) {
            case 0: {
                MutableState mutableState = this.visibleState;
                return DanmakuGestureHostKt.copyDanmakuAction(this.hostState, this.onGesture, mutableState);
            }
            default: {
                Function1 function1 = this.onGesture;
                MutableState mutableState2 = this.visibleState;
                return DanmakuGestureHostKt.removeDanmakuAction(this.hostState, function1, mutableState2);
            }
        }
    }

    /**
     * The order (callback, state, host) selects branch 0, which calls copyDanmakuAction.
     */
    public ActionCallback2(Function1 function1, MutableState mutableState, DanmakuHostState danmakuHostState) {
        this.branch = 0;
        this.onGesture = function1;
        this.visibleState = mutableState;
        this.hostState = danmakuHostState;
    }

    /**
     * The order (host, callback, state) selects branch 1, which calls removeDanmakuAction.
     * Reordering the arguments at a call site therefore changes the action, not just how the
     * values are bound.
     */
    public ActionCallback2(DanmakuHostState danmakuHostState, Function1 function1, MutableState mutableState) {
        this.branch = 1;
        this.hostState = danmakuHostState;
        this.onGesture = function1;
        this.visibleState = mutableState;
    }
}
