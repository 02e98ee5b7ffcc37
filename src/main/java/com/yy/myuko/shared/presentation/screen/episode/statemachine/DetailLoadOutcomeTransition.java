/*
 * Implements a one-argument function that applies a captured DetailLoadOutcome, together with two
 * captured ids, to an EpisodeState.Active passed in at call time. The branch picks which outcome
 * subtype the function expects (RemoteOnly, LocalOnly or LocalFirst) and which matching static
 * apply function on VideoDetailStateMachineKt$startVideoDetailLoadingForActive$1 receives it. The
 * caller must pair the branch with an outcome of the right subtype: the outcome is stored as the
 * general type and is only cast inside invoke, so a mismatch fails there rather than in the
 * constructor.
 */
package com.yy.myuko.shared.presentation.screen.episode.statemachine;

import com.yy.myuko.shared.domain.video.usecase.DetailLoadOutcome;
import com.yy.myuko.shared.presentation.screen.episode.EpisodeState;

import kotlin.jvm.functions.Function1;

public final class DetailLoadOutcomeTransition implements Function1 {
    public final int branch;
    public final DetailLoadOutcome outcome;
    public final String primaryId;
    public final String secondaryId;

    /**
     * Both id strings are passed through to the chosen apply function in the same order in every
     * branch, so primaryId always goes first and secondaryId second.
     */
    public DetailLoadOutcomeTransition(DetailLoadOutcome outcome, String primaryId, String secondaryId, int branch) {
        this.branch = branch;
        this.outcome = outcome;
        this.primaryId = primaryId;
        this.secondaryId = secondaryId;
    }

    @Override
    public final Object invoke(Object input) {
        // Branch 0 expects RemoteOnly and branch 1 LocalOnly; any other value, including negative
        // ones, is treated as LocalFirst.
        switch (this.branch) {
            case 0:
                DetailLoadOutcome.RemoteOnly remoteOnly = (DetailLoadOutcome.RemoteOnly) this.outcome;
                String remotePrimaryId = this.primaryId;
                String remoteSecondaryId = this.secondaryId;
                return VideoDetailStateMachineKt$startVideoDetailLoadingForActive$1.applyRemoteOnly(remoteOnly, remotePrimaryId, remoteSecondaryId, (EpisodeState.Active) input);
            case 1:
                DetailLoadOutcome.LocalOnly localOnly = (DetailLoadOutcome.LocalOnly) this.outcome;
                String localPrimaryId = this.primaryId;
                String localSecondaryId = this.secondaryId;
                return VideoDetailStateMachineKt$startVideoDetailLoadingForActive$1.applyLocalOnly(localOnly, localPrimaryId, localSecondaryId, (EpisodeState.Active) input);
            default:
                // A branch value other than 0 or 1 paired with a RemoteOnly or LocalOnly outcome
                // throws a ClassCastException on this line.
                DetailLoadOutcome.LocalFirst localFirst = (DetailLoadOutcome.LocalFirst) this.outcome;
                String localFirstPrimaryId = this.primaryId;
                String localFirstSecondaryId = this.secondaryId;
                return VideoDetailStateMachineKt$startVideoDetailLoadingForActive$1.applyLocalFirst(localFirst, localFirstPrimaryId, localFirstSecondaryId, (EpisodeState.Active) input);
        }
    }
}
