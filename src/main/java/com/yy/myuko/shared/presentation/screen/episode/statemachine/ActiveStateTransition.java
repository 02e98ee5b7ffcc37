/*
 * Implements a one-argument function whose behaviour is fixed at construction by an int branch:
 * each call casts the captured value and the input to the types that branch expects, forwards both
 * to one of three static update functions, and returns that function's result unchanged.
 */
package com.yy.myuko.shared.presentation.screen.episode.statemachine;

import com.yy.myuko.shared.domain.video.usecase.VideoDetailScore;
import com.yy.myuko.shared.presentation.screen.episode.EpisodeAction;
import com.yy.myuko.shared.presentation.screen.episode.EpisodeState;
import com.yy.myuko.shared.presentation.screen.episode.model.VideoDetailUiModel;

import kotlin.jvm.functions.Function1;

public final class ActiveStateTransition implements Function1 {
    public final int branch;
    /**
     * Holds the branch's extra argument: a state-mapping Function1 for branch 0, an
     * EpisodeAction.EpisodeItemClicked for branch 1, a VideoDetailScore otherwise.
     */
    public final Object captured;

    public ActiveStateTransition(Object captured, int branch) {
        this.branch = branch;
        this.captured = captured;
    }

    @Override
    public final Object invoke(Object input) {
        // Branches 0 and 1 expect an EpisodeState.Active input, while every other branch value
        // lands in the default, which expects a VideoDetailUiModel, so pairing a branch with the
        // wrong input type fails with a ClassCastException.
        switch (this.branch) {
            case 0:
                return AdGatePlaybackCoordinatorKt$installAdGatePlaybackCoordinator$10.applyToActive((Function1) this.captured, (EpisodeState.Active) input);
            case 1:
                return CastOccupiedPlaybackGuardKt$installCastOccupiedPlaybackGuard$3.applyItemClick((EpisodeAction.EpisodeItemClicked) this.captured, (EpisodeState.Active) input);
            default:
                return VideoDetailStateMachineKt$installVideoDetailScoreRefresh$1.applyScoreToDetail((VideoDetailScore) this.captured, (VideoDetailUiModel) input);
        }
    }
}
