/*
 * Captures a Playing state, a long, the machine and a boolean so a single Function1 can pass them
 * with the current Playing state to one PlaybackStateMachine helper and return the result.
 */
package com.yy.myuko.shared.presentation.screen.episode.statemachine.playback;

import com.yy.myuko.shared.presentation.screen.episode.PlaybackState;

import kotlin.jvm.functions.Function1;

public final class PlayingSeekTransitionDispatcher implements Function1 {
    public final long value;
    public final PlaybackStateMachine machine;
    public final boolean flag;
    public final PlaybackState.Playing playing;

    /**
     * Parameter order differs from the call in invoke, which passes playing, value, machine, then
     * flag.
     */
    public PlayingSeekTransitionDispatcher(PlaybackStateMachine playbackStateMachine, PlaybackState.Playing playing, long j, boolean z) {
        this.playing = playing;
        this.value = j;
        this.machine = playbackStateMachine;
        this.flag = z;
    }

    @Override
    public final Object invoke(Object obj) {
        // playing is the state captured at construction; the argument is the state current when
        // invoke runs, and the two need not be the same object.
        return PlaybackStateMachine$playingSpec$1$28.a(this.playing, this.value, this.machine, this.flag, (PlaybackState.Playing) obj);
    }
}
