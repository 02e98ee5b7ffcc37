/*
 * Drives the splash ad stage: it may ask the overlay to show the pending ad, waits for the ad
 * result within a budget, handles a timeout, then always moves to Finished.
 */
package com.yy.myuko.shared.presentation.screen.splash

import com.freeletics.flowredux2.ChangeableState
import com.freeletics.flowredux2.ChangedState
import com.yy.myuko.core.platform.currentTimeMillis
import kotlinx.coroutines.withTimeoutOrNull

internal class SplashAdWaitReducer(
    private val model: SplashViewModel,
) : suspend (ChangeableState<SplashState.Showing.Ad>) -> ChangedState<SplashState> {
    override suspend fun invoke(state: ChangeableState<SplashState.Showing.Ad>): ChangedState<SplashState> {
        val cid = model.splashAdCorrelationId
        // Requests display only with a correlation id and an unfinished job; a null job gives
        // isCompleted null, not false, so no request is made.
        if (cid != null &&
            model.splashAdJob?.isCompleted == false
        ) {
            model.adOverlay.requestShow(cid)
        }
        // 关键：等待广告结果（有上限），再进入 Finished。
        val now = currentTimeMillis()
        // Example: entered at 1000, brand 2000, cap 3000, now 4500 gives 1000+2000+3000-4500 =
        // 1500 ms.
        val waitMs = splashAdWaitBudgetMs(
            now = now,
            enteredAtMs = model.brandEnteredAtMs,
            brandMinMs = model.brandDurationMs,
            capMs = model.splashAdWaitCapMs,
        )
        val job = model.splashAdJob
        if (job == null) {
            // splashAdJob 未启动时走现场加载兜底
            model.logger.w { "splashAdJob 未启动,降级到现场加载 waitMs=$waitMs" }
            val onScreenFallback = withTimeoutOrNull(waitMs, SplashAdWaitAction(model))
            if (onScreenFallback == null) model.logWaitCapHit(waitMs, false)
        } else {
            // 只等结果,不决策显示
            val result = awaitSplashAdOrGiveUp(job, waitMs)
            if (result == null) {
                // 区分两类超时:
                //  - 广告未在屏:Warn + 取消 Async
                //  - 广告已在屏:不取消
                val displaying = model.splashAdCorrelationId != null &&
                    model.adOverlay.onScreenAdCorrelationId.value == model.splashAdCorrelationId
                // Counts as displaying only when the overlay's on-screen id equals the splash
                // correlation id; a shown ad keeps its job running.
                model.logWaitCapHit(waitMs, displaying)
                if (!displaying) {
                    model.logger.w {
                        "开屏广告等待超过 ${waitMs}ms,放弃等待直接进入主页," +
                            "取消未展示的广告会话"
                    }
                    job.cancel()
                }
                model.rememberGiveUp()
                model.settleAdBoot("splash_give_up")
            }
        }
        // Runs on every path, so after a timeout settleAdBoot is called twice, splash_give_up
        // first.
        model.settleAdBoot("splash_finished")
        return state.override { SplashState.Finished }
    }
}
