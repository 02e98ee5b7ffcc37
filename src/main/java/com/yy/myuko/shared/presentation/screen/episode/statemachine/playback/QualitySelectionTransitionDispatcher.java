/*
 * Holds a quality request and its outcome so one Function1 can pass both, with the current Playing
 * state, to one of two PlaybackStateMachine helpers. The order of the constructor arguments alone
 * decides which helper runs.
 */
package com.yy.myuko.shared.presentation.screen.episode.statemachine.playback;

import com.yy.myuko.shared.presentation.screen.episode.PlaybackQualitySelectionOutcome;
import com.yy.myuko.shared.presentation.screen.episode.PlaybackQualitySelectionRequest;
import com.yy.myuko.shared.presentation.screen.episode.PlaybackState;

import kotlin.jvm.functions.Function1;

public final class QualitySelectionTransitionDispatcher implements Function1 {
    public final int kind;
    public final PlaybackQualitySelectionOutcome outcome;
    public final PlaybackQualitySelectionRequest request;

    /**
     * Request first gives kind 0.
     */
    public QualitySelectionTransitionDispatcher(PlaybackQualitySelectionRequest playbackQualitySelectionRequest, PlaybackQualitySelectionOutcome playbackQualitySelectionOutcome) {
        this.kind = 0;
        this.request = playbackQualitySelectionRequest;
        this.outcome = playbackQualitySelectionOutcome;
    }

    /**
     * Outcome first gives kind 1, so swapping the arguments at a call site switches helpers
     * without any other change.
     */
    public QualitySelectionTransitionDispatcher(PlaybackQualitySelectionOutcome playbackQualitySelectionOutcome, PlaybackQualitySelectionRequest playbackQualitySelectionRequest) {
        this.kind = 1;
        this.outcome = playbackQualitySelectionOutcome;
        this.request = playbackQualitySelectionRequest;
    }

    @Override
    public final Object invoke(Object obj) {
        // Both branches pass outcome then request; they differ only in the helper called.
        switch (this.kind) {
            case 0:
                return PlaybackStateMachine$playingSpec$1$23.a(this.outcome, this.request, (PlaybackState.Playing) obj);
            default:
                return PlaybackStateMachine$playingSpec$1$25$2$1.o(this.outcome, this.request, (PlaybackState.Playing) obj);
        }
    }
}
