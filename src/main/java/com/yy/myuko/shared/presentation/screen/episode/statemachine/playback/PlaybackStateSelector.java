/*
 * Implements a one-argument function without captured data that maps a state to an updated state
 * through one of twelve static update functions, chosen by an int branch fixed at construction.
 * The input type required depends on the branch: EpisodeState.Active, PlaybackState.Error, one of
 * its AdRequired or VipRequired subtypes, or PlaybackState.Playing.
 */
package com.yy.myuko.shared.presentation.screen.episode.statemachine.playback;

import com.yy.myuko.shared.presentation.screen.episode.EpisodeState;
import com.yy.myuko.shared.presentation.screen.episode.PlaybackState;

import kotlin.jvm.functions.Function1;

public final class PlaybackStateSelector implements Function1 {
    public final int branch;

    public PlaybackStateSelector(int branch) {
        this.branch = branch;
    }

    @Override
    public final Object invoke(Object input) {
        // Branches 0 and 1 take an EpisodeState.Active; 2 and 3 a PlaybackState.Error; 4 and 5 an
        // Error.AdRequired; 6 an Error.VipRequired; 7 to 10 and the default a
        // PlaybackState.Playing.
        switch (this.branch) {
            case 0:
                return PlaybackLoginRecoveryStateMachineKt$installPlaybackLoginRecovery$1.updateActive((EpisodeState.Active) input);
            case 1:
                return PlaybackLoginRecoveryStateMachineKt$installPlaybackLoginRecovery$6$1.updateActive((EpisodeState.Active) input);
            case 2:
                return PlaybackStateMachine$40$6$1.updateError((PlaybackState.Error) input);
            case 3:
                // Same owner as branch 5 in PlaybackActionTransition, but this path uses its
                // single-argument updateError method.
                return PlaybackStateMachine$40$6$7.updateError((PlaybackState.Error) input);
            case 4:
                return PlaybackStateMachine$40$7$3.updateAdRequired((PlaybackState.Error.AdRequired) input);
            case 5:
                return PlaybackStateMachine$40$7$4.updateAdRequired((PlaybackState.Error.AdRequired) input);
            case 6:
                return PlaybackStateMachine$40$8$1.updateVipRequired((PlaybackState.Error.VipRequired) input);
            case 7:
                return PlaybackStateMachine$playingSpec$1$27$1.updatePlaying((PlaybackState.Playing) input);
            case 8:
                return PlaybackStateMachine$playingSpec$1$28.updatePlaying((PlaybackState.Playing) input);
            case 9:
                return PlaybackStateMachine$playingSpec$1$30.updatePlaying((PlaybackState.Playing) input);
            case 10:
                return PlaybackStateMachine$playingSpec$1$6.updatePlaying((PlaybackState.Playing) input);
            default:
                return PlaybackStateMachine$playingSpec$1$7.updatePlaying((PlaybackState.Playing) input);
        }
    }
}
