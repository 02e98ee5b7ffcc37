/*
 * Binds a RecoveryDecision.Fail to a selector so one Function1 passes that decision and the
 * current state to one of two PlaybackStateMachine helpers and returns its result.
 */
package com.yy.myuko.shared.presentation.screen.episode.statemachine.playback;

import com.yy.myuko.shared.presentation.screen.episode.PlaybackState;

import kotlin.jvm.functions.Function1;

public final class FailDecisionTransitionDispatcher implements Function1 {
    /**
     * 0 expects AccessPending; every other value expects Preparing, mirroring
     * EpisodeSelectionTransitionDispatcher.
     */
    public final int kind;
    public final RecoveryDecision.Fail decision;

    public FailDecisionTransitionDispatcher(RecoveryDecision.Fail fail, int i) {
        this.kind = i;
        this.decision = fail;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.kind) {
            case 0:
                return PlaybackStateMachine$40$5$7$1.d(this.decision, (PlaybackState.AccessPending) obj);
            default:
                return PlaybackStateMachine$preparingSpec$1$8$1.a(this.decision, (PlaybackState.Preparing) obj);
        }
    }
}
