/*
 * Binds an EpisodeSelection to a selector so one Function1 can hand that selection, together with
 * the current state, to one of two PlaybackStateMachine helpers and return that helper's result.
 */
package com.yy.myuko.shared.presentation.screen.episode.statemachine.playback;

import com.yy.myuko.shared.presentation.screen.episode.EpisodeSelection;
import com.yy.myuko.shared.presentation.screen.episode.PlaybackState;

import kotlin.jvm.functions.Function1;

public final class EpisodeSelectionTransitionDispatcher implements Function1 {
    /**
     * 0 expects an AccessPending state; any other value expects Preparing.
     */
    public final int kind;
    public final EpisodeSelection selection;

    public EpisodeSelectionTransitionDispatcher(EpisodeSelection episodeSelection, int i) {
        this.kind = i;
        this.selection = episodeSelection;
    }

    @Override
    public final Object invoke(Object obj) {
        // A state of the wrong type for kind makes the cast throw ClassCastException.
        switch (this.kind) {
            case 0:
                return PlaybackStateMachine$40$5$7$1.b(this.selection, (PlaybackState.AccessPending) obj);
            default:
                return PlaybackStateMachine$preparingSpec$1$8$1.c(this.selection, (PlaybackState.Preparing) obj);
        }
    }
}
