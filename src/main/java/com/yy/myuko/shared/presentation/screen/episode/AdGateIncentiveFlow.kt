/*
 * Moves the gate to AwaitingIncentive as soon as the interstitial is done, without waiting for the
 * overlay. The overlay coroutine is stored in viewModel.adFreeIncentiveJob and launched in
 * backgroundScope. Its finished action goes to AdFreeIncentiveOverlayFinishedReducer, which can
 * return the phase to Ready.
 */
package com.yy.myuko.shared.presentation.screen.episode

import com.freeletics.flowredux2.ChangeableState
import com.freeletics.flowredux2.ChangedState
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.launch

/**
 * 插屏完成后请求免广告激励弹窗 Overlay,广告闸进入 AwaitingIncentive。
 */
internal class AdGateIncentiveFlow(private val viewModel: EpisodeViewModel) {

    suspend operator fun invoke(current: ChangeableState<EpisodeState.Active>): ChangedState<EpisodeState> {
        viewModel.logger.i { "插屏完成,请求免广告激励弹窗 Overlay(能否弹由服务端 popupEnabled 决定,频控在 Overlay 内)" }
        // Captured from the snapshot now, so the launched coroutine tags its finish with the
        // session that started it.
        val videoId = current.snapshot.videoId
        val loadEpoch = current.snapshot.loadEpoch
        // 先取消并等待上一次弹窗协程结束,再发起新的。
        viewModel.adFreeIncentiveJob?.cancelAndJoin()
        viewModel.adFreeIncentiveJob = viewModel.backgroundScope.launch {
            AdFreeIncentiveOverlayCoroutine(viewModel, videoId, loadEpoch).invoke(this)
        }
        // Returns right after launching, and the phase stays AwaitingIncentive until a matching
        // finished action arrives.
        return current.override { awaitAdGateIncentive(this) }
    }

    private companion object {
        fun awaitAdGateIncentive(state: EpisodeState.Active) =
            state.copy(adGate = AdGatePhase.AwaitingIncentive)
    }
}
