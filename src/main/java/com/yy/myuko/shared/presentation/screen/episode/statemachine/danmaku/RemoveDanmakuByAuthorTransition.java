/*
 * Implements a one-argument function that captures a RemoveDanmakuByAuthor action and uses it in
 * one of two ways, depending on the branch.
 */
package com.yy.myuko.shared.presentation.screen.episode.statemachine.danmaku;

import com.yy.myuko.shared.presentation.screen.episode.model.DanmakuUiModel;

import kotlin.jvm.functions.Function1;

public final class RemoveDanmakuByAuthorTransition implements Function1 {
    public final int branch;
    public final DanmakuAction.RemoveDanmakuByAuthor action;

    public RemoveDanmakuByAuthorTransition(DanmakuAction.RemoveDanmakuByAuthor action, int branch) {
        this.branch = branch;
        this.action = action;
    }

    @Override
    public final Object invoke(Object input) {
        // Branch 0 works on a single DanmakuUiModel and returns the result of isByAuthor, which a
        // filter over items can use; any other branch applies removeByAuthor to a whole
        // DanmakuState.
        switch (this.branch) {
            case 0:
                return DanmakuStateMachine$2$2$21.isByAuthor(this.action, (DanmakuUiModel) input);
            default:
                return DanmakuStateMachine$2$2$21.removeByAuthor(this.action, (DanmakuState) input);
        }
    }
}
