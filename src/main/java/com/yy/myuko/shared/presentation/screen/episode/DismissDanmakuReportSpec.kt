/*
 * Closes the danmaku report panel, for example after the episode or line changes. It first poses
 * an effect that clears pinned danmaku for the episode held in the report's playback anchor, then
 * logs the report's danmakuId. Last, it dismisses the report state only when the Active state
 * allows auto-dismiss.
 */
package com.yy.myuko.shared.presentation.screen.episode

import com.freeletics.flowredux2.ChangeableState
import com.freeletics.flowredux2.ChangedState

/**
 * 播放的集 / 线路变化时收起弹幕举报面板:先清除举报锚点所在集的固定弹幕,
 * 再在满足自动收起条件时 dismiss 举报状态。
 */
internal class DismissDanmakuReportSpec(private val viewModel: EpisodeViewModel) {
    suspend operator fun invoke(
        state: ChangeableState<EpisodeState.Active>,
    ): ChangedState<EpisodeState> {
        // 清除举报锚点所在集的固定弹幕
        state.snapshot.danmakuReport.playbackAnchor?.selection?.let { selection ->
            viewModel.poseEffect(EpisodeEffect.ClearPinnedDanmaku(selection.episodeName, selection.episodeNum))
        }
        viewModel.logger.i {
            "播放的集 / 线路已变化,收起弹幕举报面板 danmakuId=${state.snapshot.danmakuReport.danmakuId}"
        }
        // The clear effect and the log run before this step, whether or not dismissal follows, so
        // pinned danmaku can be cleared while the report stays open.
        return state.mutate { dismissIfAutoDismissable(this) }
    }

    companion object {
        /**
         * Returns the same Active instance when auto-dismiss is not allowed. Otherwise only
         * danmakuReport is replaced.
         */
        private fun dismissIfAutoDismissable(active: EpisodeState.Active): EpisodeState.Active =
            if (active.shouldAutoDismissDanmakuReport()) {
                active.copy(danmakuReport = active.danmakuReport.dismiss())
            } else {
                active
            }
    }
}
