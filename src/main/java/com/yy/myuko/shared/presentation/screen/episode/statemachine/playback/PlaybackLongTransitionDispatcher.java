/*
 * Captures one object, a long and a selector so one Function1 can call one of three
 * PlaybackStateMachine helpers with the current Playing state and return the result.
 */
package com.yy.myuko.shared.presentation.screen.episode.statemachine.playback;

import com.yy.myuko.shared.presentation.screen.episode.PlaybackState;
import com.yy.myuko.shared.presentation.screen.episode.model.VideoQualityUi;

import kotlin.jvm.functions.Function1;

public final class PlaybackLongTransitionDispatcher implements Function1 {
    public final int kind;
    /**
     * Always passed second, between subject and the state.
     */
    public final long value;
    public final Object subject;

    public PlaybackLongTransitionDispatcher(Object obj, long j, int i) {
        this.kind = i;
        this.subject = obj;
        this.value = j;
    }

    @Override
    public final Object invoke(Object obj) {
        // subject is a Playing state for kind 0, a RecoveryDecision for kind 1 and a
        // VideoQualityUi for every other value; the argument is Playing in every branch.
        switch (this.kind) {
            case 0:
                return PlaybackStateMachine$playingSpec$1$11.a((PlaybackState.Playing) this.subject, this.value, (PlaybackState.Playing) obj);
            case 1:
                return PlaybackStateMachine$playingSpec$1$27$1.b((RecoveryDecision) this.subject, this.value, (PlaybackState.Playing) obj);
            default:
                return PlaybackStateMachine$playingSpec$1$5.a((VideoQualityUi) this.subject, this.value, (PlaybackState.Playing) obj);
        }
    }
}
