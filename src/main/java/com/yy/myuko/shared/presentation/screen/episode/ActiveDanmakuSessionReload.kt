/*
 * Reloads an active episode page. When the state holds no recommendations yet, it starts a
 * recommendations load through launchInBackground. It then refreshes video engagement using the
 * view model's detailNetworkOnline flag.
 */
package com.yy.myuko.shared.presentation.screen.episode

import com.yy.myuko.core.system.launchInBackground
import com.yy.myuko.shared.presentation.screen.episode.statemachine.refreshVideoEngagementOnReload

internal class ActiveDanmakuSessionReload(
    private val viewModel: EpisodeViewModel,
) {
    suspend operator fun invoke(active: EpisodeState.Active) {
        viewModel.logger.i {
            "离线本地详情待升级,点播放/重试触发整页重载并保留播放意图"
        }
        if (active.recommendations.isEmpty()) {
            // The id is copied into a local before launching, so the background task loads for the
            // video seen in this state.
            val videoId = active.videoId
            viewModel.launchInBackground {
                loadRecommendations(videoId)
            }
        }
        // 刷新过程中产生的动作交给 ViewModel 分发
        refreshVideoEngagementOnReload(active, viewModel.detailNetworkOnline) { action ->
            viewModel.dispatchAction(action)
        }
    }
}
