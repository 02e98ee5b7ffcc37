/*
 * Implements a one-argument function without captured data that sends its input to one of six
 * static functions, chosen by an int branch fixed at construction.
 */
package com.yy.myuko.shared.presentation.screen.episode.statemachine.danmaku;

import com.yy.myuko.shared.presentation.screen.episode.model.DanmakuUiModel;

import kotlin.jvm.functions.Function1;

public final class DanmakuStateSelector implements Function1 {
    public final int branch;

    public DanmakuStateSelector(int branch) {
        this.branch = branch;
    }

    @Override
    public final Object invoke(Object input) {
        // Branches 1 to 3 take a DanmakuUiModel and return the value computed by keyOf or
        // sortKeyOf; branches 0, 4 and the default take a DanmakuState and return an updated
        // state.
        switch (this.branch) {
            case 0:
                return DanmakuStateMachine$2$2$16.updateState((DanmakuState) input);
            case 1:
                return DanmakuStateMachine$2$2$18.keyOf((DanmakuUiModel) input);
            case 2:
                return DanmakuStateMachine$2$2$18.sortKeyOf((DanmakuUiModel) input);
            case 3:
                return DanmakuStateMachine$2$2$21.keyOf((DanmakuUiModel) input);
            case 4:
                return DanmakuStateMachine$2$2$23.updateState((DanmakuState) input);
            default:
                return DanmakuStateMachine$2$2$6$2$1.updateState((DanmakuState) input);
        }
    }
}
