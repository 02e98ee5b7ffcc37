/*
 * Implements a one-argument function that applies a captured SyncPlaybackSpeed action to either a
 * Playing or a Preparing playback state.
 */
package com.yy.myuko.shared.presentation.screen.episode.statemachine.playback;

import com.yy.myuko.shared.presentation.screen.episode.PlaybackState;

import kotlin.jvm.functions.Function1;

public final class SyncPlaybackSpeedTransition implements Function1 {
    public final int branch;
    public final PlaybackAction.SyncPlaybackSpeed action;

    public SyncPlaybackSpeedTransition(PlaybackAction.SyncPlaybackSpeed action, int branch) {
        this.branch = branch;
        this.action = action;
    }

    @Override
    public final Object invoke(Object input) {
        // Branch 0 expects a Playing input; any other value treats the input as Preparing, and
        // each path calls that state's own applySpeed.
        switch (this.branch) {
            case 0:
                return PlaybackStateMachine$playingSpec$1$9.applySpeed(this.action, (PlaybackState.Playing) input);
            default:
                return PlaybackStateMachine$preparingSpec$1$2.applySpeed(this.action, (PlaybackState.Preparing) input);
        }
    }
}
