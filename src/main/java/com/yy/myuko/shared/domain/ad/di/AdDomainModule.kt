/*
 * Registers the advertising domain with Koin as singletons. Each one is built on first request and
 * then shared, so AdSessionUseCase and the other use cases receive the same AdvertisingState,
 * AdRewardBus and AdLocalThrottle instances. Constructor arguments are resolved by type, and
 * collaborators looked up with getOrNull may be missing without breaking resolution.
 */
package com.yy.myuko.shared.domain.ad.di

import com.yy.myuko.shared.domain.ad.AdBootSplashSignal
import com.yy.myuko.shared.domain.ad.AdClientInitializer
import com.yy.myuko.shared.domain.ad.AdLocalThrottle
import com.yy.myuko.shared.domain.ad.AdRewardBus
import com.yy.myuko.shared.domain.ad.AdSdkReadyGate
import com.yy.myuko.shared.domain.ad.AdSlotVipExemption
import com.yy.myuko.shared.domain.ad.AdvertisingState
import com.yy.myuko.shared.domain.ad.FacadeAdClientInitializer
import com.yy.myuko.shared.domain.ad.SwitchAdPoolTopUp
import com.yy.myuko.shared.domain.ad.usecase.AdPreloadCoordinator
import com.yy.myuko.shared.domain.ad.usecase.AdSessionUseCase
import com.yy.myuko.shared.domain.ad.usecase.InitAdvertisingUseCase
import com.yy.myuko.shared.domain.ad.usecase.ObserveAdRewardUseCase
import com.yy.myuko.shared.domain.ad.usecase.PreparedRewardSessionUseCase
import com.yy.myuko.shared.domain.ad.usecase.ReportAdSdkEventUseCase
import com.yy.myuko.shared.domain.download.DownloadNetworkMonitor
import com.yy.myuko.shared.domain.login.LoginOverlay
import org.koin.core.module.Module
import org.koin.core.module.dsl.singleOf
import org.koin.dsl.module

/**
 * 广告域装配：广告状态 [AdvertisingState]、奖励总线 [AdRewardBus]、预加载 [AdPreloadCoordinator]、
 * [AdClientInitializer]、[SwitchAdPoolTopUp]、[AdSdkReadyGate]（可选 [AdSlotVipExemption] 槽位豁免）
 * 以及 [AdSessionUseCase] / [InitAdvertisingUseCase] 等 UseCase 链。
 */
val AdDomainModule: Module = module {
    singleOf(::AdvertisingState)
    single {
        AdRewardBus(get())
    }
    // The exemption lambda resolves AdSlotVipExemption on every call, not when the coordinator is
    // built; with no binding it yields a null reason.
    single {
        AdPreloadCoordinator(
            get(),
            { slot -> getOrNull<AdSlotVipExemption>()?.exemptReason(slot) }
        )
    }
    // Bound under the interface type only, so a request for FacadeAdClientInitializer itself does
    // not resolve to this instance.
    single<AdClientInitializer> {
        FacadeAdClientInitializer(
            get(),
            get()
        )
    }
    single { AdLocalThrottle() }
    single {
        SwitchAdPoolTopUp(
            get(),
            get(),
            get()
        )
    }
    singleOf(::AdSdkReadyGate)
    // isNetworkOnline reads the monitor's online value on each call; null means no
    // DownloadNetworkMonitor is registered, not offline.
    single {
        AdSessionUseCase(
            repo = get(),
            state = get(),
            rewardBus = get(),
            sdkReadyGate = get(),
            auth = get(),
            deviceRepo = get(),
            loginOverlay = get<LoginOverlay>(),
            preload = get(),
            throttle = get(),
            isNetworkOnline = { getOrNull<DownloadNetworkMonitor>()?.isOnline?.value }
        )
    }
    singleOf(::ObserveAdRewardUseCase)
    singleOf(::PreparedRewardSessionUseCase)
    singleOf(::ReportAdSdkEventUseCase)
    singleOf(::AdBootSplashSignal)
    // The last dependency is optional; getOrNull passes null when no binding exists, where get
    // would fail resolution.
    single {
        InitAdvertisingUseCase(
            get(),
            get(),
            get(),
            get(),
            get(),
            getOrNull()
        )
    }
}
