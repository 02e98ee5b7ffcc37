/*
 * Closes the danmaku report panel. It first asks to clear the pinned danmaku, then returns the
 * state with the report dismissed.
 */
package com.yy.myuko.shared.presentation.screen.episode

import com.freeletics.flowredux2.ChangeableState
import com.freeletics.flowredux2.ChangedState

private fun dismissDanmakuReport(state: EpisodeState.Active): EpisodeState.Active =
    state.copy(danmakuReport = dismiss(state.danmakuReport))

internal suspend fun EpisodeViewModel.dismissDanmakuReportReducer(
    snapshot: ChangeableState<EpisodeState.Active>,
    action: EpisodeAction.DismissDanmakuReport,
): ChangedState<EpisodeState> {
    // This runs against the snapshot taken before the state change.
    poseClearPinnedDanmaku(snapshot.snapshot)
    return snapshot.mutate { dismissDanmakuReport(this) }
}
