/*
 * Decides whether the episode detail page runs the PlayerInterstitial ad gate, then sets the
 * resulting adGatePhase. Two cases skip the gate: the detail lists no playable source, or every
 * available source is local-only. Otherwise the gate runs, and its start and finish are reported
 * to the diagnostic coordinator with a result label and the wait time. Cancellation still sends a
 * finish report before it propagates. Once the gate ends, the live view-model state is read again
 * to choose between keeping the gate Ready and marking the interstitial done.
 */
package com.yy.myuko.shared.presentation.screen.episode

import com.freeletics.flowredux2.ChangeableState
import com.freeletics.flowredux2.ChangedState
import com.yy.myuko.shared.presentation.ad.PageAdGateFailureMemory
import com.yy.myuko.shared.presentation.ad.PageAdGateOptions
import com.yy.myuko.shared.presentation.ad.PageAdGateOutcome
import com.yy.myuko.shared.presentation.ad.runPlayerInterstitialGate
import java.util.concurrent.CancellationException

/**
 * 详情页 PlayerInterstitial 插屏广告闸流程。
 */
internal class AdGateInterstitialFlow(private val viewModel: EpisodeViewModel) {

    suspend operator fun invoke(current: ChangeableState<EpisodeState.Active>): ChangedState<EpisodeState> {
        // Detail is null unless loading succeeded, and a null detail skips both guards, so the
        // gate always runs in that case.
        val detail = (current.snapshot.videoDetail as? VideoDetailState.Success)?.detail
        // 守卫:当前没有任何可播放源,跳过广告闸并清除待播放意图。
        if (detail != null && detail.availablePlayerCodes.isEmpty()) {
            viewModel.logger.i { "无可用播放源,跳过详情广告闸并清除待播放意图" }
            return current.override { clearPendingPlayIntent(this) }
        }
        // 守卫:全部可用源均为本地独有源,跳过广告闸直接放行自动播放。
        if (detail != null &&
            detail.availablePlayerCodes.isNotEmpty() &&
            detail.localOnlyPlayerCodes.containsAll(detail.availablePlayerCodes)
        ) {
            viewModel.logger.i { "本地独有源,跳过广告闸直接放行自动播放" }
            return current.override { resetAdGateReady(this) }
        }
        viewModel.logger.i { "进入详情页,触发一次 PlayerInterstitial" }
        viewModel.playbackDiagnosticCoordinator.pageAdGateStarted()
        val outcome: PageAdGateOutcome = try {
            runPlayerInterstitialGate(
                options = PageAdGateOptions.current,
                failureMemory = PageAdGateFailureMemory.process,
                adContainerShownEvents = viewModel.adOverlay.adContainerShownEvents,
                block = { viewModel.runPlayerInterstitial() },
            )
        } catch (cancellation: CancellationException) {
            // Reports the gate as cancelled, then rethrows so the coroutine still cancels
            // normally.
            viewModel.playbackDiagnosticCoordinator.pageAdGateFinished("cancelled")
            throw cancellation
        }
        val gateResult = outcome.result
        // Builds the diagnostics label. A null result becomes "remembered". A failure becomes the
        // error class's simple name, or "failed" if the class has none. A success becomes "shown".
        val result: String = if (gateResult == null) {
            viewModel.logger.i { "PlayerInterstitial 刚加载失败过,还在记忆期内,本次不请求直接放行" }
            "remembered"
        } else {
            gateResult.fold(
                ifLeft = { error ->
                    viewModel.logger.w { "PlayerInterstitial 不展示/失败,放行: $error" }
                    error::class.simpleName ?: "failed"
                },
                ifRight = { success ->
                    viewModel.logger.i { "PlayerInterstitial 完成: $success" }
                    "shown"
                },
            )
        }
        viewModel.logger.i { "PlayerInterstitial 广告闸等待 ${outcome.waitMs}ms" }
        viewModel.playbackDiagnosticCoordinator.pageAdGateFinished(result, outcome.waitMs)
        // 插屏结束时按最新状态判断:详情已无可用播放源则广告闸保持 Ready。
        val afterGateDetail = (viewModel.state.value as? EpisodeState.Active)?.videoDetailData
        // Reads the live state, not the snapshot taken before the gate suspended, because the
        // detail can change while the ad runs. If the state is not Active or has no detail, the
        // code falls through to InterstitialDone.
        if (afterGateDetail != null && !afterGateDetail.hasAvailablePlayers) {
            viewModel.logger.i { "插屏完成时详情已无可用播放源,保持广告闸 Ready" }
            return current.override { settleUnavailablePlaybackGate() }
        }
        return current.override { markInterstitialDone(this) }
    }

    /**
     * Pure copy helpers that change only adGatePhase, plus pendingDetailPlayIntent in
     * clearPendingPlayIntent.
     */
    private companion object {
        /** 插屏广告闸完成:广告闸 → InterstitialDone。 */
        fun markInterstitialDone(state: EpisodeState.Active) =
            state.copy(adGatePhase = AdGatePhase.InterstitialDone)

        /** 广告闸回到 Ready。 */
        fun resetAdGateReady(state: EpisodeState.Active) =
            state.copy(adGatePhase = AdGatePhase.Ready)

        /** 广告闸回到 Ready,同时清除详情页待播放意图。 */
        fun clearPendingPlayIntent(state: EpisodeState.Active) =
            state.copy(adGatePhase = AdGatePhase.Ready, pendingDetailPlayIntent = false)
    }
}
