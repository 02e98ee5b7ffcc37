/*
 * Wraps one PlayerFastSkipState as a Function0 that reads from it on each call. Kind 0 reads the
 * forward skip state, and every other value, negative ones included, reads the backward one.
 */
package app.dispatch;

import com.yy.myuko.feature.videoplayer.ui.gesture.FastSkipStateKt;
import com.yy.myuko.feature.videoplayer.ui.gesture.PlayerFastSkipState;

import kotlin.jvm.functions.Function0;

// 按 kind 对捕获的快进/快退状态调用对应的取值函数。
public final class FastSkipDispatchFunction0 implements Function0 {
    public final int kind;
    public final PlayerFastSkipState state;

    public FastSkipDispatchFunction0(PlayerFastSkipState state, int kind) {
        this.kind = kind;
        this.state = state;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0:
                return FastSkipStateKt.readForwardSkipState(state);
            default:
                return FastSkipStateKt.readBackwardSkipState(state);
        }
    }
}
