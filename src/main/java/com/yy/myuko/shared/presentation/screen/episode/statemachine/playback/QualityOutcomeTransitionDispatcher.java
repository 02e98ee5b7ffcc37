/*
 * Binds one PlaybackQualitySelectionOutcome to a selector so a single Function1 can hand it, with
 * the current Playing state, to one of six helpers on PlaybackStateMachine$playingSpec$1$25$2$1
 * and return the result.
 */
package com.yy.myuko.shared.presentation.screen.episode.statemachine.playback;

import com.yy.myuko.shared.presentation.screen.episode.PlaybackQualitySelectionOutcome;
import com.yy.myuko.shared.presentation.screen.episode.PlaybackState;

import kotlin.jvm.functions.Function1;

public final class QualityOutcomeTransitionDispatcher implements Function1 {
    public final int kind;
    /**
     * Passed first in every branch; only the helper method changes.
     */
    public final PlaybackQualitySelectionOutcome outcome;

    public QualityOutcomeTransitionDispatcher(PlaybackQualitySelectionOutcome playbackQualitySelectionOutcome, int i) {
        this.kind = i;
        this.outcome = playbackQualitySelectionOutcome;
    }

    @Override
    public final Object invoke(Object obj) {
        // Kinds 0 to 4 select a, n, f, i and l; every other value selects c.
        switch (this.kind) {
            case 0:
                // Every branch expects a Playing state; any other state type throws
                // ClassCastException at the cast.
                return PlaybackStateMachine$playingSpec$1$25$2$1.a(this.outcome, (PlaybackState.Playing) obj);
            case 1:
                return PlaybackStateMachine$playingSpec$1$25$2$1.n(this.outcome, (PlaybackState.Playing) obj);
            case 2:
                return PlaybackStateMachine$playingSpec$1$25$2$1.f(this.outcome, (PlaybackState.Playing) obj);
            case 3:
                return PlaybackStateMachine$playingSpec$1$25$2$1.i(this.outcome, (PlaybackState.Playing) obj);
            case 4:
                return PlaybackStateMachine$playingSpec$1$25$2$1.l(this.outcome, (PlaybackState.Playing) obj);
            default:
                return PlaybackStateMachine$playingSpec$1$25$2$1.c(this.outcome, (PlaybackState.Playing) obj);
        }
    }
}
