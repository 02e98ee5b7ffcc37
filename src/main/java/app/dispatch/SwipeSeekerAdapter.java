/*
 * Binds one SwipeSeekerState to a no-argument callback. outerId picks one of four gesture handlers
 * in PlayerGestureHostKt or one of three computations on the state itself, and invoke returns what
 * that call returns.
 */
package app.dispatch;

import com.yy.myuko.feature.videoplayer.ui.gesture.PlayerGestureHostKt;
import com.yy.myuko.feature.videoplayer.ui.gesture.SwipeSeekerState;

import kotlin.jvm.functions.Function0;

// 滑动调进度状态的无参回调，按 outerId 分派。
public final class SwipeSeekerAdapter implements Function0 {
    public final int outerId;
    /**
     * The only input shared by every target; invoke passes it on without any check.
     */
    public final SwipeSeekerState state;

    public SwipeSeekerAdapter(SwipeSeekerState state, int outerId) {
        this.outerId = outerId;
        this.state = state;
    }

    @Override
    public final Object invoke() {
        // Cases 0 to 5 are matched, so 6 and any other value reach computeLabel.
        switch (this.outerId) {
            case 0:
                return PlayerGestureHostKt.onSeekStart(this.state);
            case 1:
                return PlayerGestureHostKt.onSeekUpdate(this.state);
            case 2:
                return PlayerGestureHostKt.onSeekEnd(this.state);
            case 3:
                return PlayerGestureHostKt.onSeekCancel(this.state);
            case 4:
                return SwipeSeekerState.computePosition(this.state);
            case 5:
                return SwipeSeekerState.computeProgress(this.state);
            default:
                return SwipeSeekerState.computeLabel(this.state);
        }
    }
}
