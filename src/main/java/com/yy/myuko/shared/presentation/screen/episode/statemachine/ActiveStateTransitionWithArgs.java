/*
 * Implements a one-argument function over EpisodeState.Active, plus one VideoDetailUiModel-free
 * variant set, that carries two captured arguments and an int branch chosen at construction. On
 * each call the branch decides which of five static update functions receives both captured
 * values, cast to that function's types, together with the input, and that function's result is
 * returned as is. Construction does no type checking, so a mismatch between branch and captured
 * values only surfaces as a ClassCastException when the function is invoked.
 */
package com.yy.myuko.shared.presentation.screen.episode.statemachine;

import com.yy.myuko.shared.domain.playback.error.PlaybackError;
import com.yy.myuko.shared.domain.video.error.VideoError;
import com.yy.myuko.shared.domain.video.usecase.VideoDetailScore;
import com.yy.myuko.shared.presentation.screen.episode.EpisodeState;
import com.yy.myuko.shared.presentation.screen.episode.model.PlayCatalogUiModel;

import kotlin.jvm.functions.Function1;

public final class ActiveStateTransitionWithArgs implements Function1 {
    public final int branch;
    /**
     * Type depends on branch: an EpisodeState.Active, PlayCatalogUiModel or String (branches 0, 1
     * and 2 to 4 respectively).
     */
    public final Object first;
    public final Object second;

    public ActiveStateTransitionWithArgs(Object first, Object second, int branch) {
        this.branch = branch;
        this.first = first;
        this.second = second;
    }

    @Override
    public final Object invoke(Object input) {
        // Every branch casts the input to EpisodeState.Active; branch values 4 and above, or
        // negative ones, all reach the default error-applying path.
        switch (this.branch) {
            case 0:
                return DetailPullRefreshKt$installDetailPullRefresh$3$1.applyRefreshResult((EpisodeState.Active) this.first, (DetailPullRefreshResult) this.second, (EpisodeState.Active) input);
            case 1:
                return PlayCatalogStateMachineKt$startPlayCatalogLoadingForActive$7.applyCatalog((PlayCatalogUiModel) this.first, (String) this.second, (EpisodeState.Active) input);
            case 2:
                // Same target owner as branch 1, but with the argument roles swapped for the error
                // case: first is a String and second a PlaybackError.
                return PlayCatalogStateMachineKt$startPlayCatalogLoadingForActive$7.applyCatalogError((String) this.first, (PlaybackError) this.second, (EpisodeState.Active) input);
            case 3:
                return VideoDetailStateMachineKt$installVideoDetailScoreRefresh$1.applyScoreToActive((String) this.first, (VideoDetailScore) this.second, (EpisodeState.Active) input);
            default:
                return VideoDetailStateMachineKt$startVideoDetailLoadingForActive$1.applyDetailError((String) this.first, (VideoError) this.second, (EpisodeState.Active) input);
        }
    }
}
