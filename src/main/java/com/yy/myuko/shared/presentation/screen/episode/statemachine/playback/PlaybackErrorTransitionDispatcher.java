/*
 * Holds two captured values and a selector so one Function1 class can serve fourteen state
 * transitions. invoke casts first, second and the incoming state to the types that kind's branch
 * needs, then returns the result of the matching PlaybackStateMachine helper. The types stored in
 * first and second change from kind to kind, so whoever builds an instance must pair the objects
 * with the right kind.
 */
package com.yy.myuko.shared.presentation.screen.episode.statemachine.playback;

import com.yy.myuko.shared.domain.playback.error.PlaybackError;
import com.yy.myuko.shared.presentation.screen.episode.CoordinatedPlaybackSeekRequest;
import com.yy.myuko.shared.presentation.screen.episode.EpisodeSelection;
import com.yy.myuko.shared.presentation.screen.episode.PlaybackAutoReopenPending;
import com.yy.myuko.shared.presentation.screen.episode.PlaybackQualitySelectionOutcome;
import com.yy.myuko.shared.presentation.screen.episode.PlaybackState;

import kotlin.jvm.functions.Function1;

public final class PlaybackErrorTransitionDispatcher implements Function1 {
    public final int kind;
    /**
     * Untyped; its real type depends on kind, for example a PlaybackError for kind 1 but the
     * PlaybackStateMachine for kind 10.
     */
    public final Object first;
    /**
     * Also untyped; for kind 1 it is the EpisodeSelection, for kind 8 a
     * PlaybackStateMachine.GateResult.
     */
    public final Object second;

    /**
     * Fixes kind to 1 and stores the selection in second and the error in first, the slots case 1
     * reads back in that order.
     */
    public PlaybackErrorTransitionDispatcher(EpisodeSelection episodeSelection, PlaybackError playbackError) {
        this.kind = 1;
        this.second = episodeSelection;
        this.first = playbackError;
    }

    @Override
    public final Object invoke(Object obj) {
        // Each branch casts both fields and the argument; a mismatch between kind and the stored
        // objects shows up only here, as a ClassCastException.
        switch (this.kind) {
            case 0:
                // Kind 0 expects first to be an Idle state as well, passed ahead of the selection.
                return PlaybackStateMachine$40$3$1.b((PlaybackState.Idle) this.first, (EpisodeSelection) this.second, (PlaybackState.Idle) obj);
            case 1:
                return PlaybackStateMachine$40$3$1.a((EpisodeSelection) this.second, (PlaybackError) this.first, (PlaybackState.Idle) obj);
            case 2:
                // Here second is the RetryStartPlayback action, and both first and the argument
                // are AwaitingLogin states.
                return PlaybackStateMachine$40$4$3.a((PlaybackState.AwaitingLogin) this.first, (PlaybackAction.RetryStartPlayback) this.second, (PlaybackState.AwaitingLogin) obj);
            case 3:
                // In kinds 3, 4, 12 and 13 second holds a state of the same type as the argument,
                // so the helper receives two states.
                return PlaybackStateMachine$40$5$4.a((RecoveryDecision.Fail) this.first, (PlaybackState.AccessPending) this.second, (PlaybackState.AccessPending) obj);
            case 4:
                return PlaybackStateMachine$40$5$5.a((PlaybackAction.LineSwitchFallbackFailed) this.first, (PlaybackState.AccessPending) this.second, (PlaybackState.AccessPending) obj);
            case 5:
                return PlaybackStateMachine$40$6$2.a((PlaybackState.Error) this.first, (PlaybackAction.LineSwitchFallbackFailed) this.second, (PlaybackState.Error) obj);
            case 6:
                return PlaybackStateMachine$40$6$5.b((PlaybackState.Error.Playback) this.first, (PlaybackAutoReopenPending) this.second, (PlaybackState.Error) obj);
            case 7:
                return PlaybackStateMachine$40$6$5.a((PlaybackState.Error.Source) this.first, (PlaybackAutoReopenPending) this.second, (PlaybackState.Error) obj);
            case 8:
                return PlaybackStateMachine$40$9$3.a((PlaybackState.AdPending) this.first, (PlaybackStateMachine.GateResult) this.second, (PlaybackState.AdPending) obj);
            case 9:
                return PlaybackStateMachine$playingSpec$1$1.a((PlaybackState.Playing) this.first, (PlaybackAction.LineSwitchFallbackFailed) this.second, (PlaybackState.Playing) obj);
            case 10:
                // first is the machine itself here, not a state or action.
                return PlaybackStateMachine$playingSpec$1$13.a((PlaybackStateMachine) this.first, (CoordinatedPlaybackSeekRequest) this.second, (PlaybackState.Playing) obj);
            case 11:
                // first is the whole outcome and second its Success subtype, passed as separate
                // values.
                return PlaybackStateMachine$playingSpec$1$25$2$1.m((PlaybackQualitySelectionOutcome) this.first, (PlaybackQualitySelectionOutcome.Success) this.second, (PlaybackState.Playing) obj);
            case 12:
                return PlaybackStateMachine$preparingSpec$1$5.a((RecoveryDecision.Fail) this.first, (PlaybackState.Preparing) this.second, (PlaybackState.Preparing) obj);
            // Reached by kind 13 and by every value outside 0 to 12.
            default:
                return PlaybackStateMachine$preparingSpec$1$6.a((PlaybackAction.LineSwitchFallbackFailed) this.first, (PlaybackState.Preparing) this.second, (PlaybackState.Preparing) obj);
        }
    }

    /**
     * General form: the caller sets kind and must supply first and second of the types that branch
     * casts to.
     */
    public PlaybackErrorTransitionDispatcher(Object obj, Object obj2, int i) {
        this.kind = i;
        this.first = obj;
        this.second = obj2;
    }
}
