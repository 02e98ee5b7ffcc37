/*
 * Takes a tap Offset and runs the double-tap action when kind is 0, otherwise the single-tap
 * action. The captured State is passed to either one.
 */
package com.yy.myuko.shared.presentation.screen.episode.layout.narrowfull;

import androidx.compose.runtime.State;
import androidx.compose.ui.geometry.Offset;

import kotlin.jvm.functions.Function1;

/** 按 kind 分派的点击手势回调：0 为双击，其余为单击。 */
public final class LatestTapGestureHandler implements Function1 {
    public final int kind;
    public final State state;

    public LatestTapGestureHandler(int kind, State state) {
        this.kind = kind;
        this.state = state;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (kind) {
            case 0:
                return VerticalPlayerContentKt$latestTapGestures$1$1.runDoubleTapAction(this.state, (Offset) obj);
            // Any kind other than 0, such as 1 or -1, is treated as a single tap.
            default:
                return VerticalPlayerContentKt$latestTapGestures$1$1.runTapAction(this.state, (Offset) obj);
        }
    }
}
