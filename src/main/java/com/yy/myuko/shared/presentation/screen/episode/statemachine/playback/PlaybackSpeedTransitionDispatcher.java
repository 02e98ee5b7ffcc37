/*
 * Binds one PlaybackAction.SetPlaybackSpeed to a selector so a single Function1 can apply that
 * speed action to the current playback state. It uses the same kind-to-state table as
 * AspectRatioModeTransitionDispatcher and returns the chosen helper's result.
 */
package com.yy.myuko.shared.presentation.screen.episode.statemachine.playback;

import com.yy.myuko.shared.presentation.screen.episode.PlaybackState;

import kotlin.jvm.functions.Function1;

public final class PlaybackSpeedTransitionDispatcher implements Function1 {
    public final int kind;
    /**
     * Shared by every branch; only the helper and the expected state type change.
     */
    public final PlaybackAction.SetPlaybackSpeed action;

    public PlaybackSpeedTransitionDispatcher(PlaybackAction.SetPlaybackSpeed setPlaybackSpeed, int i) {
        this.kind = i;
        this.action = setPlaybackSpeed;
    }

    @Override
    public final Object invoke(Object obj) {
        // 0 AccessPending, 1 Error.AdRequired, 2 AdPending, 3 Playing, any other value Preparing;
        // a state of another type for the chosen kind throws ClassCastException at the cast.
        switch (this.kind) {
            case 0:
                return PlaybackStateMachine$40$5$1.a(this.action, (PlaybackState.AccessPending) obj);
            case 1:
                return PlaybackStateMachine$40$7$1.a(this.action, (PlaybackState.Error.AdRequired) obj);
            case 2:
                return PlaybackStateMachine$40$9$1.a(this.action, (PlaybackState.AdPending) obj);
            case 3:
                return PlaybackStateMachine$playingSpec$1$8.a(this.action, (PlaybackState.Playing) obj);
            default:
                return PlaybackStateMachine$preparingSpec$1$1.a(this.action, (PlaybackState.Preparing) obj);
        }
    }
}
