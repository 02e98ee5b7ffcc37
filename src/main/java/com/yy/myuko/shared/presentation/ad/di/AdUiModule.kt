/*
 * Koin module that registers the ad UI singletons: a frequency controller and an ad-free incentive
 * overlay, a stuck-ad watchdog reporter and page-presence probe, two reward overlays, and the
 * AdTaskRewardRunner that ties them together. Three overlays are also bound to OverlayProvider.
 * Optional collaborators come from getOrNull. A missing stuck-ad guard or orientation lock becomes
 * its Noop object. Other missing collaborators are passed as null. Koin builds each single once,
 * on first request, so a definition's order in the block does not matter.
 */
package com.yy.myuko.shared.presentation.ad.di

import com.yy.myuko.core.ui.foundation.overlay.OverlayProvider
import com.yy.myuko.feature.ad.adapter.advertising.AdPagePresenceProbe
import com.yy.myuko.shared.data.app.AppVisibilityTracker
import com.yy.myuko.shared.data.behavior.BehaviorTracker
import com.yy.myuko.shared.data.behavior.catalog.TelemetryPoint
import com.yy.myuko.shared.data.perf.AdBackoffConfigRepository
import com.yy.myuko.shared.data.perf.AdBackoffSwitch
import com.yy.myuko.shared.data.perf.PerfDebug
import com.yy.myuko.shared.domain.ad.AdSdkReadyGate
import com.yy.myuko.shared.domain.ad.usecase.ObserveAdRewardUseCase
import com.yy.myuko.shared.domain.ad.usecase.PreparedRewardSessionUseCase
import com.yy.myuko.shared.domain.auth.AccessTokenRenewer
import com.yy.myuko.shared.domain.download.DownloadNetworkMonitor
import com.yy.myuko.shared.domain.welfare.usecase.CompleteTaskUseCase
import com.yy.myuko.shared.domain.welfare.usecase.GetPrivilegeSupplyConfigUseCase
import com.yy.myuko.shared.presentation.ad.AdHostOrientationLock
import com.yy.myuko.shared.presentation.ad.AdStuckWatchdogReporter
import com.yy.myuko.shared.presentation.ad.AdTaskRewardRunner
import com.yy.myuko.shared.presentation.ad.PreparedRewardAdOverlay
import com.yy.myuko.shared.presentation.ad.RewardedAdOverlay
import com.yy.myuko.shared.presentation.ad.StuckAdOverlayGuard
import com.yy.myuko.shared.presentation.ad.adPagePresenceProbeOf
import com.yy.myuko.shared.presentation.ad.reportWatchdogForceCloseOutcome
import com.yy.myuko.shared.presentation.ad.reportsWatchdogForceClose
import com.yy.myuko.shared.presentation.ad.stuckAdWatchdogScene
import com.yy.myuko.shared.presentation.component.adfree.AdFreeIncentiveFrequencyController
import com.yy.myuko.shared.presentation.component.adfree.AdFreeIncentiveOverlay
import org.koin.dsl.bind
import org.koin.dsl.module

val AdUiModule = module {
    // 免广告激励弹窗的频控（持久化用 Settings.Factory）
    single { AdFreeIncentiveFrequencyController(get(), get<GetPrivilegeSupplyConfigUseCase>()::invoke) }
    // 免广告激励弹窗：同时作为全局 OverlayProvider 之一注册。
    single {
        // The three get() calls are resolved by constructor parameter type. bind makes the same
        // instance resolvable as OverlayProvider as well as by its own class.
        AdFreeIncentiveOverlay(get(), get(), get())
    } bind OverlayProvider::class
    // 卡屏看门狗上报：先打点场景，需要强关时再记录强关结果。
    single<AdStuckWatchdogReporter> {
        // Resolved once, when the reporter is built, and captured by the lambda for every later
        // report.
        val tracker = get<BehaviorTracker>()
        // The scene point is emitted on every report. The force-close branch only adds a second
        // event.
        AdStuckWatchdogReporter { kind, probe ->
            tracker.emit(
                TelemetryPoint.MONETIZATION_AD_STUCK_WATCHDOG,
                sceneId = stuckAdWatchdogScene(kind, probe),
            )
            if (reportsWatchdogForceClose(kind, probe)) {
                // Looked up on each force-close report, not at build time, so the guard in use is
                // whatever Koin resolves at that moment.
                val guard = getOrNull<StuckAdOverlayGuard>() ?: StuckAdOverlayGuard.Noop
                // reportWatchdogForceCloseOutcome decides the sceneId and whether to emit. This
                // callback only forwards that sceneId to the risk telemetry point.
                reportWatchdogForceCloseOutcome(kind, probe, guard) { sceneId ->
                    tracker.emit(
                        TelemetryPoint.RISK_AD_WATCHDOG_FORCE_CLOSE,
                        sceneId = sceneId,
                    )
                }
            }
        }
    }
    // 页面活跃探针：基于卡屏护栏判定，未注册护栏时用 Noop。
    single<AdPagePresenceProbe> {
        // Unlike the reporter, the probe takes the guard once, when it is created.
        adPagePresenceProbeOf(getOrNull<StuckAdOverlayGuard>() ?: StuckAdOverlayGuard.Noop)
    }
    // 激励广告 overlay：护栏与方向锁缺省为 Noop，同时作为 OverlayProvider 注册。
    single<RewardedAdOverlay> { RewardedAdOverlay(get(), get(), get(), get(), getOrNull<StuckAdOverlayGuard>() ?: StuckAdOverlayGuard.Noop, getOrNull<AdHostOrientationLock>() ?: AdHostOrientationLock.Noop) } bind OverlayProvider::class
    // 预加载激励广告 overlay：护栏缺省为 Noop，同时作为 OverlayProvider 注册。
    single {
        // Takes a guard but, unlike RewardedAdOverlay, no orientation lock.
        PreparedRewardAdOverlay(get(), get(), get(), get(), getOrNull<StuckAdOverlayGuard>() ?: StuckAdOverlayGuard.Noop)
    } bind OverlayProvider::class
    // 任务激励广告执行器：可选依赖缺失时对应能力为 null。
    single {
        // This same singleton is passed to the runner, and its windowOrientationObserved is read
        // below.
        val preparedOverlay = get<PreparedRewardAdOverlay>()
        val backoffRepo = getOrNull<AdBackoffConfigRepository>()
        val rewardedOverlay = get<RewardedAdOverlay>()
        val observeAdReward = get<ObserveAdRewardUseCase>()
        val completeTask = get<CompleteTaskUseCase>()
        val sdkReadyGate = get<AdSdkReadyGate>()
        val preparedRewardSession = get<PreparedRewardSessionUseCase>()
        val windowOrientationObserved = preparedOverlay.windowOrientationObserved
        // Null when no AppVisibilityTracker is registered, and the runner receives that null as
        // is. networkOnline below works the same way.
        val appVisible = getOrNull<AppVisibilityTracker>()?.visible
        val tokenRenewer = getOrNull<AccessTokenRenewer>()
        val networkOnline = getOrNull<DownloadNetworkMonitor>()?.isOnline
        // 退避开关：没有远端配置仓储时按开启处理。
        val backoffEnabled = {
            AdBackoffSwitch.enabled(PerfDebug.adBackoffDebug(), backoffRepo?.current() ?: true)
        }
        // backoffEnabled reads backoffRepo.current() on each call, so it sees refreshed values.
        // Without a repository it passes true to AdBackoffSwitch. refreshBackoff is null in that
        // case, so no refresh is available to the runner.
        val refreshBackoff: (suspend () -> Unit)? = if (backoffRepo != null) {
            { backoffRepo.refresh() }
        } else {
            null
        }
        // The first six arguments are required singletons. The named ones may be null, except
        // backoffEnabled.
        AdTaskRewardRunner(
            rewardedOverlay,
            observeAdReward,
            completeTask,
            sdkReadyGate,
            preparedRewardSession,
            preparedOverlay,
            windowOrientationObserved = windowOrientationObserved,
            appVisible = appVisible,
            accessTokenRenewer = tokenRenewer,
            networkOnline = networkOnline,
            backoffEnabled = backoffEnabled,
            refreshBackoffConfig = refreshBackoff,
        )
    }
}
