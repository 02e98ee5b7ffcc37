/*
 * Implements a one-argument function that carries one captured value and an int branch fixed at
 * construction, and applies that value to a playback-related state. Branches 0 to 2 forward an
 * internal login-recovery EpisodeAction with an EpisodeState.Active. Branches 3, 4, 5, 7 and 8
 * combine a captured PlaybackState, or a StuckLevel, with an input of the same state family.
 * Branch 6 passes the PlaybackStateMachine itself with a Playing state. In every branch the result
 * of the static function is returned unchanged.
 */
package com.yy.myuko.shared.presentation.screen.episode.statemachine.playback;

import com.yy.myuko.shared.presentation.screen.episode.EpisodeAction;
import com.yy.myuko.shared.presentation.screen.episode.EpisodeState;
import com.yy.myuko.shared.presentation.screen.episode.PlaybackState;
import com.yy.myuko.shared.presentation.screen.episode.StuckLevel;

import kotlin.jvm.functions.Function1;

public final class PlaybackActionTransition implements Function1 {
    public final int branch;
    public final Object captured;

    public PlaybackActionTransition(Object captured, int branch) {
        this.branch = branch;
        this.captured = captured;
    }

    @Override
    public final Object invoke(Object input) {
        // Casts are made only here, so the captured value and input must match the branch's types
        // or invoke throws a ClassCastException.
        switch (this.branch) {
            case 0:
                return PlaybackLoginRecoveryStateMachineKt$installPlaybackLoginRecovery$2.applyLoginRequired((EpisodeAction.InternalPlaybackLoginRequired) this.captured, (EpisodeState.Active) input);
            case 1:
                return PlaybackLoginRecoveryStateMachineKt$installPlaybackLoginRecovery$3.applyRetryRequested((EpisodeAction.InternalPlaybackLoginRetryRequested) this.captured, (EpisodeState.Active) input);
            case 2:
                return PlaybackLoginRecoveryStateMachineKt$installPlaybackLoginRecovery$4.applyRetryFinished((EpisodeAction.InternalPlaybackLoginRetryFinished) this.captured, (EpisodeState.Active) input);
            case 3:
                // Captured and input are both AwaitingLogin here, so the static function receives
                // one AwaitingLogin value together with the current one.
                return PlaybackStateMachine$40$4$2.updateAwaitingLogin((PlaybackState.AwaitingLogin) this.captured, (PlaybackState.AwaitingLogin) input);
            case 4:
                return PlaybackStateMachine$40$5$3.updateAccessPending((PlaybackState.AccessPending) this.captured, (PlaybackState.AccessPending) input);
            case 5:
                // The captured value is the narrower Error.AdRequired, while the input may be any
                // PlaybackState.Error.
                return PlaybackStateMachine$40$6$7.applyAdRequired((PlaybackState.Error.AdRequired) this.captured, (PlaybackState.Error) input);
            case 6:
                return PlaybackStateMachine$playingSpec$1$29.updatePlaying((PlaybackStateMachine) this.captured, (PlaybackState.Playing) input);
            case 7:
                return PlaybackStateMachine$preparingSpec$1$4.updatePreparing((PlaybackState.Preparing) this.captured, (PlaybackState.Preparing) input);
            // Reached by 8 and any unlisted value; it needs a StuckLevel captured value and a
            // Preparing input.
            default:
                return PlaybackStateMachine$preparingSpec$1$8$3.applyStuckLevel((StuckLevel) this.captured, (PlaybackState.Preparing) input);
        }
    }
}
