/*
 * Handles a user pause. It always cancels the foreground-resume hold, and it starts the pause ad
 * only when playback is Playing and the screen is active. It never changes state.
 */
package com.yy.myuko.shared.presentation.screen.episode

import com.freeletics.flowredux2.ChangeableState
import com.freeletics.flowredux2.ChangedState

/**
 * 用户手动暂停:先取消前台恢复保持,若暂停前正在播放且页面处于活跃状态,则启动暂停广告。
 */
internal class PlaybackPausedSpec(private val viewModel: EpisodeViewModel) {
    suspend operator fun invoke(
        state: ChangeableState<EpisodeState.Active>,
        @Suppress("UNUSED_PARAMETER") user: EpisodeAction.PlaybackPausedByUser,
    ): ChangedState<EpisodeState> {
        // Runs before the guard, so the hold is cancelled even when no ad follows.
        viewModel.cancelForegroundResumeHold(null)
        // 仅在正在播放且页面处于活跃状态时才触发暂停广告。
        if (state.snapshot.playback !is PlaybackState.Playing || !state.snapshot.isScreenActive) return state.noChange()
        viewModel.launchPauseAd()
        return state.noChange()
    }
}
