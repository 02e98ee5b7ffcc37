/*
 * Runs one ad-free incentive overlay request for a single video's detail scene and suspends until
 * the overlay returns. It then dispatches a finished action carrying the videoId and loadEpoch
 * captured at construction, so a stale completion can be recognised later.
 */
package com.yy.myuko.shared.presentation.screen.episode

import com.yy.myuko.shared.presentation.component.adfree.AdFreeIncentiveScene
import kotlinx.coroutines.CoroutineScope

/**
 * 免广告激励弹窗协程:请求 Overlay,结束后携发起时的 (videoId, loadEpoch) 派发结束动作,
 * 由接收方校验是否仍是同一次会话。
 */
internal class AdFreeIncentiveOverlayCoroutine(
    private val viewModel: EpisodeViewModel,
    private val videoId: String,
    private val loadEpoch: Int,
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        val result = viewModel.adFreeIncentiveOverlay.request(
            AdFreeIncentiveScene.Detail(videoId),
        )
        viewModel.logger.i { "免广告激励弹窗 Overlay 结束: $result" }
        // The result is only logged, and the finished action is dispatched whatever the result
        // was.
        viewModel.dispatchAction(
            EpisodeAction.AdFreeIncentiveOverlayFinished(
                videoId = videoId,
                loadEpoch = loadEpoch,
            ),
        )
    }
}
