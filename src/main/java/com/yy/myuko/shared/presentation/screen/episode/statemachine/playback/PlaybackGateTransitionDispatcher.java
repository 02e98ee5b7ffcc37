/*
 * Captures two values, a boolean and a selector so one Function1 can call one of three
 * PlaybackStateMachine helpers with the current state. invoke passes flag unchanged as the third
 * argument in every branch and returns the helper's result.
 */
package com.yy.myuko.shared.presentation.screen.episode.statemachine.playback;

import com.yy.myuko.shared.presentation.screen.episode.PlaybackQualitySelectionOutcome;
import com.yy.myuko.shared.presentation.screen.episode.PlaybackState;

import kotlin.jvm.functions.Function1;

public final class PlaybackGateTransitionDispatcher implements Function1 {
    public final int kind;
    /**
     * Passed third to every helper.
     */
    public final boolean flag;
    public final Object first;
    public final Object second;

    public PlaybackGateTransitionDispatcher(Object obj, Object obj2, boolean z, int i) {
        this.kind = i;
        this.flag = z;
        this.first = obj;
        this.second = obj2;
    }

    @Override
    public final Object invoke(Object obj) {
        // The slot holding the machine moves: in kind 1 it is first, in other values it is second,
        // with the quality outcome in first.
        switch (this.kind) {
            case 0:
                // Kind 0 expects second and the argument both to be AccessPending states.
                return PlaybackStateMachine$40$5$7$1.a((RecoveryDecision.ResolveRetry) this.first, (PlaybackState.AccessPending) this.second, this.flag, (PlaybackState.AccessPending) obj);
            case 1:
                return PlaybackStateMachine$playingSpec$1$12.a((PlaybackStateMachine) this.first, (PlaybackAction.SeekTo) this.second, this.flag, (PlaybackState.Playing) obj);
            default:
                return PlaybackStateMachine$playingSpec$1$25$2$1.h((PlaybackQualitySelectionOutcome) this.first, (PlaybackStateMachine) this.second, this.flag, (PlaybackState.Playing) obj);
        }
    }
}
