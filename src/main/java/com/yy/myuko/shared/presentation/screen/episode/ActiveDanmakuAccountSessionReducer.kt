/*
 * Handles an account-session change on an active episode screen in two steps. It first asks the
 * view model to clear the pinned danmaku using the current snapshot, taken before any mutation. It
 * then applies one mutation that replaces only the danmaku and danmakuReport fields.
 */
package com.yy.myuko.shared.presentation.screen.episode

import com.freeletics.flowredux2.ChangeableState
import com.freeletics.flowredux2.ChangedState
import com.yy.myuko.shared.presentation.screen.episode.statemachine.danmaku.invalidateForAccountSession

// 账号会话切换(登出/重登)时主动失效弹幕 + 清举报态。
internal class ActiveDanmakuAccountSessionReducer(
    private val viewModel: EpisodeViewModel,
) {
    /**
     * The returned change keeps the state Active; every other field of the snapshot carries over
     * unchanged.
     */
    suspend operator fun invoke(
        state: ChangeableState<EpisodeState.Active>,
        changed: EpisodeAction.InternalDanmakuAccountSessionChanged,
    ): ChangedState<out EpisodeState> {
        // 先按当前快照清掉钉选弹幕,再在状态里失效弹幕。
        viewModel.poseClearPinnedDanmaku(state.snapshot)
        return state.mutate {
            // Danmaku invalidation and report dismissal land together in one state change.
            copy(
                danmaku = invalidateDanmakuAccountSession(changed, this),
                danmakuReport = dismiss(danmakuReport),
            )
        }
    }

    companion object {
        /**
         * Sits in the companion so the new danmaku state can be computed from an action and an
         * Active state without a reducer instance; it reads only active.danmaku and
         * changed.accountSession.
         */
        internal fun invalidateDanmakuAccountSession(
            changed: EpisodeAction.InternalDanmakuAccountSessionChanged,
            active: EpisodeState.Active,
        ) = invalidateForAccountSession(active.danmaku, changed.accountSession)
    }
}
