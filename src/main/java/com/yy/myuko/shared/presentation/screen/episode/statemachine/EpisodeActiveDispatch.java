/*
 * Implements a one-argument function that takes an EpisodeState.Active and hands it to one of
 * seven static single-argument update functions, chosen by an int branch fixed at construction.
 * The selected function's return value is passed back to the caller unchanged.
 */
package com.yy.myuko.shared.presentation.screen.episode.statemachine;

import com.yy.myuko.shared.presentation.screen.episode.EpisodeState;

import kotlin.jvm.functions.Function1;

public final class EpisodeActiveDispatch implements Function1 {
    public final int branch;

    public EpisodeActiveDispatch(int branch) {
        this.branch = branch;
    }

    @Override
    public final Object invoke(Object input) {
        int selected = this.branch;
        // The cast happens before the switch, so a non-Active input throws a ClassCastException
        // whatever the branch is, including the default path.
        EpisodeState.Active active = (EpisodeState.Active) input;
        // Branches 0 to 2 all call into the same owner,
        // AdGatePlaybackCoordinatorKt$installAdGatePlaybackCoordinator$10, but use different
        // methods; values 6 and above, or negative ones, reach the default.
        switch (selected) {
            case 0:
                return AdGatePlaybackCoordinatorKt$installAdGatePlaybackCoordinator$10.resetActive(active);
            case 1:
                return AdGatePlaybackCoordinatorKt$installAdGatePlaybackCoordinator$10.refreshActive(active);
            case 2:
                return AdGatePlaybackCoordinatorKt$installAdGatePlaybackCoordinator$10.updateActive(active);
            case 3:
                return AdGatePlaybackCoordinatorKt$installAdGatePlaybackCoordinator$12$1.updateActive(active);
            case 4:
                return AdGatePlaybackCoordinatorKt$installAdGatePlaybackCoordinator$9.updateActive(active);
            case 5:
                return DetailPullRefreshKt$installDetailPullRefresh$1.updateActive(active);
            default:
                return DetailPullRefreshKt$installDetailPullRefresh$5$1.updateActive(active);
        }
    }
}
