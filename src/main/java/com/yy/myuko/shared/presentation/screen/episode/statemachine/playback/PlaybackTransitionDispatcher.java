/*
 * Captures three values and a selector so one Function1 class covers eleven state transitions,
 * each delegating to a PlaybackStateMachine helper with the current state last. The three
 * constructors write the same three slots in different orders, so which constructor is called
 * decides where each value lands, and invoke's casts rely on that placement. A slot is reused for
 * unrelated types from kind to kind.
 */
package com.yy.myuko.shared.presentation.screen.episode.statemachine.playback;

import com.yy.myuko.shared.domain.playback.error.PlaybackError;
import com.yy.myuko.shared.presentation.screen.episode.ContinueWatchingResolution;
import com.yy.myuko.shared.presentation.screen.episode.ContinueWatchingSeekRequest;
import com.yy.myuko.shared.presentation.screen.episode.CoordinatedPlaybackSeekRequest;
import com.yy.myuko.shared.presentation.screen.episode.EpisodeSelection;
import com.yy.myuko.shared.presentation.screen.episode.PlaybackQualitySelectionOutcome;
import com.yy.myuko.shared.presentation.screen.episode.PlaybackRetryContext;
import com.yy.myuko.shared.presentation.screen.episode.PlaybackState;
import com.yy.myuko.shared.presentation.screen.episode.QualityRelayResult;
import com.yy.myuko.shared.presentation.screen.episode.model.VideoQualityUi;

import kotlin.jvm.functions.Function1;

public final class PlaybackTransitionDispatcher implements Function1 {
    public final int kind;
    public final Object first;
    public final Object second;
    public final Object third;

    /**
     * Stores arguments in slot order; the other two constructors reorder them.
     */
    public PlaybackTransitionDispatcher(int i, Object obj, Object obj2, Object obj3) {
        this.kind = i;
        this.first = obj;
        this.second = obj2;
        this.third = obj3;
    }

    @Override
    public final Object invoke(Object obj) {
        // Helpers do not always take the slots in first, second, third order; for example kinds 1
        // and 9 pass second and third ahead of first.
        switch (this.kind) {
            case 0:
                // Here first is the machine, second the selection and third a Retryable error; the
                // argument may be any PlaybackState.
                return PlaybackStateMachine$40$2$5$1.a((PlaybackStateMachine) this.first, (EpisodeSelection) this.second, (PlaybackState.Error.Retryable) this.third, (PlaybackState) obj);
            case 1:
                return PlaybackStateMachine$40$3$3$1.a((EpisodeSelection) this.second, (PlaybackState.Idle) this.third, (PlaybackStateMachine) this.first, (PlaybackState.Idle) obj);
            case 2:
                // Kinds 2, 3, 4, 7, 8 and 10 upward keep the EpisodeSelection in second, the
                // layout the constructor taking a selection first produces.
                return PlaybackStateMachine$40$5$7$1.g((EpisodeSelection) this.second, (PlaybackStateMachine.PrefetchGate.Reuse) this.first, (PlaybackState.AccessPending) this.third, (PlaybackState.AccessPending) obj);
            case 3:
                return PlaybackStateMachine$40$5$7$1.f((EpisodeSelection) this.second, (PlaybackError) this.first, (PlaybackState.AccessPending) this.third, (PlaybackState.AccessPending) obj);
            case 4:
                return PlaybackStateMachine$40$5$7$1.c((EpisodeSelection) this.second, (VideoQualityUi) this.first, (PlaybackState.AccessPending) this.third, (PlaybackState.AccessPending) obj);
            case 5:
                // second is an AccessPending state alongside the argument, and third a
                // FinishNetworkHold.
                return PlaybackStateMachine$40$5$7$1.e((RecoveryDecision.HoldForNetwork) this.first, (PlaybackState.AccessPending) this.second, (FinishNetworkHold) this.third, (PlaybackState.AccessPending) obj);
            case 6:
                // Machine in first, selection in second, retry context in third; the argument is
                // an Error state.
                return PlaybackStateMachine$40$6$7.c((PlaybackStateMachine) this.first, (EpisodeSelection) this.second, (PlaybackRetryContext) this.third, (PlaybackState.Error) obj);
            case 7:
                return PlaybackStateMachine$playingSpec$1$17$2$1.a((EpisodeSelection) this.second, (ContinueWatchingResolution.ReadyToSeek) this.first, (ContinueWatchingSeekRequest) this.third, (PlaybackState.Playing) obj);
            case 8:
                return PlaybackStateMachine$playingSpec$1$19$2$1.a((EpisodeSelection) this.second, (ContinueWatchingResolution.AwaitingCoordinatedSeek) this.first, (CoordinatedPlaybackSeekRequest) this.third, (PlaybackState.Playing) obj);
            case 9:
                // Outcome in second, Switched result in third, machine in first, the layout the
                // constructor taking the machine third produces.
                return PlaybackStateMachine$playingSpec$1$25$2$1.j((PlaybackQualitySelectionOutcome) this.second, (QualityRelayResult.Switched) this.third, (PlaybackStateMachine) this.first, (PlaybackState.Playing) obj);
            default:
                // Reached by kind 10 and every value outside 0 to 9.
                return PlaybackStateMachine$preparingSpec$1$8$1.f((EpisodeSelection) this.second, (VideoQualityUi) this.first, (PlaybackState.Preparing) this.third, (PlaybackState.Preparing) obj);
        }
    }

    /**
     * Puts the selection in second, the next object in first and the last in third; for kind 4,
     * (selection, quality, accessPending, 4) gives first quality and third accessPending.
     */
    public PlaybackTransitionDispatcher(EpisodeSelection episodeSelection, Object obj, Object obj2, int i) {
        this.kind = i;
        this.second = episodeSelection;
        this.first = obj;
        this.third = obj2;
    }

    /**
     * Puts the machine in first, the two objects in second and third.
     */
    public PlaybackTransitionDispatcher(Object obj, Object obj2, PlaybackStateMachine playbackStateMachine, int i) {
        this.kind = i;
        this.second = obj;
        this.third = obj2;
        this.first = playbackStateMachine;
    }
}
