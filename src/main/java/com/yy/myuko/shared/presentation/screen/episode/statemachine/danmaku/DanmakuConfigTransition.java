/*
 * Implements a one-argument function over DanmakuState that also captures a payload and the owning
 * DanmakuStateMachine, both forwarded to the static function chosen by the branch.
 */
package com.yy.myuko.shared.presentation.screen.episode.statemachine.danmaku;

import com.yy.myuko.shared.domain.danmaku.model.DanmakuConfig;

import kotlin.jvm.functions.Function1;

public final class DanmakuConfigTransition implements Function1 {
    public final int branch;
    public final Object payload;
    public final DanmakuStateMachine machine;

    public DanmakuConfigTransition(Object payload, DanmakuStateMachine machine, int branch) {
        this.branch = branch;
        this.payload = payload;
        this.machine = machine;
    }

    @Override
    public final Object invoke(Object input) {
        // Branch 0 needs a DanmakuConfig payload; every other value treats the payload as an
        // AppendDanmakuSegment action.
        switch (this.branch) {
            case 0:
                return DanmakuStateMachine$2$2$1.applyConfig((DanmakuConfig) this.payload, this.machine, (DanmakuState) input);
            default:
                return DanmakuStateMachine$2$2$18.appendSegment((DanmakuAction.AppendDanmakuSegment) this.payload, this.machine, (DanmakuState) input);
        }
    }
}
