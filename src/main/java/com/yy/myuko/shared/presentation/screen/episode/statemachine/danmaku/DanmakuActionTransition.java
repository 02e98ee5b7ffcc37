/*
 * Implements a one-argument function over danmaku state that carries one captured value and an int
 * branch fixed at construction. Branches 0 to 10 cast the captured value to a DanmakuAction
 * subtype, or to the DanmakuStateMachine in branch 5, and pass it along with the current
 * DanmakuState to a matching static update function, whose result is returned. The default branch
 * turns this around: the captured value is the DanmakuState and the input is an
 * EpisodeState.Active, so that path applies a finished danmaku state onto the episode state.
 */
package com.yy.myuko.shared.presentation.screen.episode.statemachine.danmaku;

import com.yy.myuko.shared.presentation.screen.episode.EpisodeState;

import kotlin.jvm.functions.Function1;

public final class DanmakuActionTransition implements Function1 {
    public final int branch;
    /**
     * The runtime type must match the branch; it is only checked by the cast inside invoke.
     */
    public final Object captured;

    public DanmakuActionTransition(Object captured, int branch) {
        this.branch = branch;
        this.captured = captured;
    }

    @Override
    public final Object invoke(Object input) {
        // Each branch uses a different owner class and a fixed cast, so reusing a branch number
        // with another action type fails with a ClassCastException when the function runs, not
        // when it is built.
        switch (this.branch) {
            case 0:
                return DanmakuStateMachine$2$2$13.applyBlockedWordsEnabled((DanmakuAction.SetBlockedWordsEnabled) this.captured, (DanmakuState) input);
            case 1:
                return DanmakuStateMachine$2$2$14.addSentDanmaku((DanmakuAction.AddSentDanmaku) this.captured, (DanmakuState) input);
            case 2:
                return DanmakuStateMachine$2$2$15.updateInputDraft((DanmakuAction.UpdateInputDraft) this.captured, (DanmakuState) input);
            case 3:
                return DanmakuStateMachine$2$2$17.finishInputSend((DanmakuAction.InputSendFinished) this.captured, (DanmakuState) input);
            case 4:
                return DanmakuStateMachine$2$2$19.applySessionChange((DanmakuAction.AccountSessionChanged) this.captured, (DanmakuState) input);
            case 5:
                // Only branch that captures the machine itself rather than an action.
                return DanmakuStateMachine$2$2$2.updateState((DanmakuStateMachine) this.captured, (DanmakuState) input);
            case 6:
                return DanmakuStateMachine$2$2$20.removeDanmaku((DanmakuAction.RemoveDanmaku) this.captured, (DanmakuState) input);
            case 7:
                return DanmakuStateMachine$2$2$22.setPaused((DanmakuAction.SetPaused) this.captured, (DanmakuState) input);
            case 8:
                return DanmakuStateMachine$2$2$3.setEnabled((DanmakuAction.SetEnabled) this.captured, (DanmakuState) input);
            case 9:
                return DanmakuStateMachine$2$2$4.loadDanmaku((DanmakuAction.LoadDanmaku) this.captured, (DanmakuState) input);
            case 10:
                return DanmakuStateMachine$2$2$7.updateConfig((DanmakuAction.UpdateConfig) this.captured, (DanmakuState) input);
            // Reached by 11 and any other unlisted value; it expects an EpisodeState.Active input,
            // not a DanmakuState like the other branches.
            default:
                return DanmakuStateMachineKt$startDanmakuStateMachineForActive$3.applyDanmakuState((DanmakuState) this.captured, (EpisodeState.Active) input);
        }
    }
}
