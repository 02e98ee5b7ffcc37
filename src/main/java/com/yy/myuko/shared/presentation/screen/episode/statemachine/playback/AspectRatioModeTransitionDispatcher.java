/*
 * Binds one PlaybackAction.SetAspectRatioMode to a selector so a single Function1 can apply that
 * action to the current playback state. invoke casts its argument to the state type paired with
 * kind and returns whatever the matching PlaybackStateMachine helper returns.
 */
package com.yy.myuko.shared.presentation.screen.episode.statemachine.playback;

import com.yy.myuko.shared.presentation.screen.episode.PlaybackState;

import kotlin.jvm.functions.Function1;

public final class AspectRatioModeTransitionDispatcher implements Function1 {
    /**
     * Chooses the branch: 0 AccessPending, 1 Error.AdRequired, 2 AdPending, 3 Playing; every other
     * value, negative ones included, falls to Preparing.
     */
    public final int kind;
    public final PlaybackAction.SetAspectRatioMode action;

    public AspectRatioModeTransitionDispatcher(PlaybackAction.SetAspectRatioMode setAspectRatioMode, int i) {
        this.kind = i;
        this.action = setAspectRatioMode;
    }

    @Override
    public final Object invoke(Object obj) {
        // The argument must be the state type paired with kind, or the cast throws
        // ClassCastException; for example kind 3 given an AdPending state fails.
        switch (this.kind) {
            case 0:
                return PlaybackStateMachine$40$5$2.a(this.action, (PlaybackState.AccessPending) obj);
            case 1:
                return PlaybackStateMachine$40$7$2.a(this.action, (PlaybackState.Error.AdRequired) obj);
            case 2:
                return PlaybackStateMachine$40$9$2.a(this.action, (PlaybackState.AdPending) obj);
            case 3:
                return PlaybackStateMachine$playingSpec$1$10.a(this.action, (PlaybackState.Playing) obj);
            default:
                return PlaybackStateMachine$preparingSpec$1$3.a(this.action, (PlaybackState.Preparing) obj);
        }
    }
}
