/*
 * Captures an EpisodeSelection plus up to four more values so one Function1 can resume or retry
 * playback through one of two PlaybackStateMachine helpers. Each constructor fixes kind, and
 * invoke casts the untyped slots back to what that constructor stored before returning the
 * helper's result.
 */
package com.yy.myuko.shared.presentation.screen.episode.statemachine.playback;

import com.yy.myuko.feature.videoplayer.player.Playable;
import com.yy.myuko.shared.domain.playback.usecase.ContinueWatchingPosition;
import com.yy.myuko.shared.presentation.screen.episode.EpisodeSelection;
import com.yy.myuko.shared.presentation.screen.episode.PlaybackState;
import com.yy.myuko.shared.presentation.screen.episode.model.VideoQualityUi;

import kotlin.jvm.functions.Function1;

public final class PlaybackResumeTransitionDispatcher implements Function1 {
    public final int kind;
    public final EpisodeSelection selection;
    /**
     * Playable in kind 0, VideoQualityUi in kind 1.
     */
    public final Object first;
    /**
     * ContinueWatchingPosition in kind 0, a Preparing state in kind 1.
     */
    public final Object second;
    public final boolean flag;
    /**
     * The machine in kind 0, a RecoveryDecision.ResolveRetry in kind 1.
     */
    public final Object third;

    /**
     * Kind 0: the caller passes the flag before the machine, but invoke passes the machine slot
     * ahead of the state, in parameter order.
     */
    public PlaybackResumeTransitionDispatcher(EpisodeSelection episodeSelection, Playable playable, ContinueWatchingPosition continueWatchingPosition, boolean z, PlaybackStateMachine playbackStateMachine) {
        this.kind = 0;
        this.selection = episodeSelection;
        this.first = playable;
        this.second = continueWatchingPosition;
        this.flag = z;
        this.third = playbackStateMachine;
    }

    /**
     * Kind 1: the retry decision comes before the flag here, and invoke also passes them in that
     * order, just before the current state.
     */
    public PlaybackResumeTransitionDispatcher(EpisodeSelection episodeSelection, VideoQualityUi videoQualityUi, PlaybackState.Preparing preparing, RecoveryDecision.ResolveRetry resolveRetry, boolean z) {
        this.kind = 1;
        this.selection = episodeSelection;
        this.first = videoQualityUi;
        this.second = preparing;
        this.third = resolveRetry;
        this.flag = z;
    }

    @Override
    public final Object invoke(Object obj) {
        // Only the two constructors set kind, so invoke can only see 0 or 1; 1 falls to default.
        switch (this.kind) {
            case 0:
                return PlaybackStateMachine$playingSpec$1$15$2$1.a(this.selection, (Playable) this.first, (ContinueWatchingPosition) this.second, this.flag, (PlaybackStateMachine) this.third, (PlaybackState.Playing) obj);
            default:
                // Both second and the argument are Preparing states; second is the one captured at
                // construction.
                return PlaybackStateMachine$preparingSpec$1$8$1.e(this.selection, (VideoQualityUi) this.first, (PlaybackState.Preparing) this.second, (RecoveryDecision.ResolveRetry) this.third, this.flag, (PlaybackState.Preparing) obj);
        }
    }
}
