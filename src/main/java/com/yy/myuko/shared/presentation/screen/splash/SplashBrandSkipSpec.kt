/*
 * Sets up the Brand state for a returning-user splash and then waits out its configured duration.
 * It first writes the ad wait cap, entry time and duration onto the shared view model. Without a
 * server exemption, it starts the ad preload and moves to Ad. With an exemption, it sets
 * adFreeSplash, which SplashSkipSpec reads, marks the ad slot settled and ready, and then
 * finishes.
 */
package com.yy.myuko.shared.presentation.screen.splash

import com.freeletics.flowredux2.ChangeableState
import com.freeletics.flowredux2.ChangedState
import com.yy.myuko.core.platform.currentTimeMillis
import com.yy.myuko.shared.domain.ad.Splash
import com.yy.myuko.shared.domain.ad.traceAdSlotLocalSkip
import kotlinx.coroutines.delay

/**
 * [SplashState.Showing.Brand] 进入时：记录计时基准与开屏广告等待上限。
 *  - 非免广告:启动开屏广告预拉,停留配置时长后转 [SplashState.Showing.Ad];
 *  - 服务端答复过免开屏广告:不请求广告,停留配置时长后直接结束。
 */
class SplashBrandSkipSpec(
    private val viewModel: SplashViewModel,
) {
    suspend fun invoke(
        state: ChangeableState<SplashState.Showing.Brand>,
    ): ChangedState<out SplashState> {
        // The cast throws if the Brand config is any other type, so this spec only handles
        // ExistingUserSplash.
        val existing = state.snapshot.config as SplashConfig.ExistingUserSplash
        val admit = viewModel.splashAdExemption.serverSaidExempt()
        // 未免广告且上次没等到服务端答复时,广告等待上限改用短窗口
        val skipped = !admit && viewModel.splashAdExemption.lastAttemptGotNoAnswer()
        // Only when there is no exemption and the last attempt got no answer does the cap drop
        // from 10000 ms to 2500 ms.
        val capMs = if (skipped) 2500L else 10000L
        viewModel.splashAdWaitCapMs = capMs
        viewModel.brandEnteredAtMs = currentTimeMillis()
        viewModel.brandDurationMs = existing.durationMillis
        viewModel.logger.d { "SplashSkip｜进Brand t=${viewModel.brandEnteredAtMs} 免广告分支=$admit skipEnabled=${existing.skipEnabled} durationMs=${existing.durationMillis} 广告等待上限=${capMs}ms 上次没等到答复=$skipped" }
        if (!admit) {
            // The preload is started before the delay, so it runs while the brand screen is held;
            // its job is kept on the view model.
            viewModel.splashAdJob = viewModel.startSplashAdPreload()
            delay(existing.durationMillis)
            return state.override { SplashState.Showing.Ad(existing) }
        }
        // 免广告:不请求开屏广告,展示完开屏页后直接结束
        viewModel.adFreeSplash = true
        traceAdSlotLocalSkip(Splash.code, "memo_server_exempt")
        viewModel.settleAdBoot("member_brand_only")
        viewModel.markSplashAdReady("服务端答复过免开屏")
        viewModel.logger.d { "服务端答复过当前等级免开屏广告,展示开屏页 ${existing.durationMillis}ms skipEnabled=${existing.skipEnabled},不请求开屏广告,结束后直接进入主页" }
        delay(existing.durationMillis)
        // settleAdBoot is called before and after the delay with the same reason.
        viewModel.settleAdBoot("member_brand_only")
        return state.override { SplashState.Finished }
    }
}
