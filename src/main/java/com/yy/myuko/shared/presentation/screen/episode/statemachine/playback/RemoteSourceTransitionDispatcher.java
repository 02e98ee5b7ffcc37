/*
 * Captures a remote prepared source, an AccessPending state, a selection and a quality so one
 * Function1 can pass all four plus the current AccessPending state to one of two
 * PlaybackStateMachine$40$5$7$1 helpers and return the result.
 */
package com.yy.myuko.shared.presentation.screen.episode.statemachine.playback;

import com.yy.myuko.shared.domain.playback.usecase.PreparedPlaySource;
import com.yy.myuko.shared.presentation.screen.episode.EpisodeSelection;
import com.yy.myuko.shared.presentation.screen.episode.PlaybackState;
import com.yy.myuko.shared.presentation.screen.episode.model.VideoQualityUi;

import kotlin.jvm.functions.Function1;

public final class RemoteSourceTransitionDispatcher implements Function1 {
    /**
     * 0 selects helper i; every other value selects j.
     */
    public final int kind;
    public final VideoQualityUi quality;
    public final PreparedPlaySource.Remote remote;
    /**
     * Captured when the instance is built; invoke also receives the AccessPending state current at
     * call time, and the two may be different objects.
     */
    public final PlaybackState.AccessPending pending;
    public final EpisodeSelection selection;

    public RemoteSourceTransitionDispatcher(PreparedPlaySource.Remote remote, PlaybackState.AccessPending accessPending, EpisodeSelection episodeSelection, VideoQualityUi videoQualityUi, int i) {
        this.kind = i;
        this.remote = remote;
        this.pending = accessPending;
        this.selection = episodeSelection;
        this.quality = videoQualityUi;
    }

    @Override
    public final Object invoke(Object obj) {
        // Both branches pass the same arguments in the same order, so kind alone decides the
        // outcome; a state other than AccessPending throws ClassCastException at the cast.
        switch (this.kind) {
            case 0:
                return PlaybackStateMachine$40$5$7$1.i(this.remote, this.pending, this.selection, this.quality, (PlaybackState.AccessPending) obj);
            default:
                return PlaybackStateMachine$40$5$7$1.j(this.remote, this.pending, this.selection, this.quality, (PlaybackState.AccessPending) obj);
        }
    }
}
