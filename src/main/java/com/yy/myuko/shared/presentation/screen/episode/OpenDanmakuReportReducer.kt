/*
 * Opens the danmaku report panel only after three checks pass: the local-only interaction check,
 * an account session that is still current, and the action's own decision for that session. Each
 * refusal asks to clear the pinned danmaku and leaves the state unchanged. The login decision also
 * shows the login overlay.
 */
package com.yy.myuko.shared.presentation.screen.episode

import com.freeletics.flowredux2.ChangeableState
import com.freeletics.flowredux2.ChangedState
import com.yy.myuko.shared.domain.login.LoginEvent

private fun openDanmakuReport(
    action: EpisodeAction.OpenDanmakuReport,
    state: EpisodeState.Active,
): EpisodeState.Active = state.copy(
    danmakuReport = open(
        state = state.danmakuReport,
        danmakuId = action.danmakuId,
        danmakuText = action.danmakuText,
        canBlock = action.canBlock,
        playbackAnchor = state.danmakuReportPlaybackAnchor,
    ),
)

internal suspend fun EpisodeViewModel.openDanmakuReportReducer(
    snapshot: ChangeableState<EpisodeState.Active>,
    action: EpisodeAction.OpenDanmakuReport,
): ChangedState<EpisodeState> {
    if (interceptLocalOnlyInteraction(snapshot.snapshot)) {
        poseClearPinnedDanmaku(snapshot.snapshot)
        return snapshot.noChange()
    }
    val openSession = accountSessionTracker.snapshot()
    // If the session snapshot no longer matches the current login state, it is treated as stale
    // and the panel stays closed.
    if (!accountSessionTracker.isCurrent(openSession, observeLoginStateUseCase.current())) {
        poseClearPinnedDanmaku(snapshot.snapshot)
        return snapshot.noChange()
    }
    return when (action.resolveForSession(openSession)) {
        DanmakuReportOpenDecision.Reject -> {
            poseClearPinnedDanmaku(snapshot.snapshot)
            snapshot.noChange()
        }
        DanmakuReportOpenDecision.ShowLogin -> {
            loginOverlay.show(LoginEvent.Generic("登录一下就可以使用啦~"))
            poseClearPinnedDanmaku(snapshot.snapshot)
            snapshot.noChange()
        }
        // The panel opens at the report playback anchor stored in the state.
        DanmakuReportOpenDecision.OpenPanel -> snapshot.mutate { openDanmakuReport(action, this) }
    }
}
