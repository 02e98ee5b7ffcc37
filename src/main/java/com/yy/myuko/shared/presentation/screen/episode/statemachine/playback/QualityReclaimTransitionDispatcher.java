/*
 * Captures an object, a long and a boolean so one Function1 can call one of two
 * PlaybackStateMachine helpers with the current Playing state. Each constructor fixes kind, so
 * kind is only ever 0 or 1.
 */
package com.yy.myuko.shared.presentation.screen.episode.statemachine.playback;

import com.yy.myuko.shared.presentation.screen.episode.PlaybackQualitySelectionOutcome;
import com.yy.myuko.shared.presentation.screen.episode.PlaybackState;

import kotlin.jvm.functions.Function1;

public final class QualityReclaimTransitionDispatcher implements Function1 {
    public final int kind;
    public final long value;
    /**
     * A PlaybackQualitySelectionOutcome for kind 0, a RecoveryDecision.ReclaimDecoderRetry for
     * kind 1.
     */
    public final Object subject;
    public final boolean flag;

    /**
     * Overload resolution picks this constructor from the leading long; it sets kind 1.
     */
    public QualityReclaimTransitionDispatcher(long j, RecoveryDecision.ReclaimDecoderRetry reclaimDecoderRetry, boolean z) {
        this.kind = 1;
        this.value = j;
        this.subject = reclaimDecoderRetry;
        this.flag = z;
    }

    /**
     * Outcome first selects this constructor and kind 0.
     */
    public QualityReclaimTransitionDispatcher(PlaybackQualitySelectionOutcome playbackQualitySelectionOutcome, long j, boolean z) {
        this.kind = 0;
        this.subject = playbackQualitySelectionOutcome;
        this.value = j;
        this.flag = z;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.kind) {
            case 0:
                // Kind 0 passes subject, value, flag, in that order.
                return PlaybackStateMachine$playingSpec$1$25$2$1.g((PlaybackQualitySelectionOutcome) this.subject, this.value, this.flag, (PlaybackState.Playing) obj);
            default:
                // Kind 1 passes value ahead of subject.
                return PlaybackStateMachine$playingSpec$1$30.a(this.value, (RecoveryDecision.ReclaimDecoderRetry) this.subject, this.flag, (PlaybackState.Playing) obj);
        }
    }
}
