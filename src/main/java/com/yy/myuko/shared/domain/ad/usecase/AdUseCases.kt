/*
 * Sets up advertising at startup, relays reward settlement events, and reports SDK events.
 * Initialization first checks platform support, then tries a boot-time prewarm, then fetches
 * slots. On success it records the bootstrap result and starts preloading; otherwise it marks ads
 * unavailable. Every path that returns normally ends by settling the boot splash signal, with a
 * reason string that tells which way it went.
 */
package com.yy.myuko.shared.domain.ad.usecase

import com.yy.myuko.core.platform.logger
import com.yy.myuko.shared.domain.ad.AdBootPrewarm
import com.yy.myuko.shared.domain.ad.AdBootSplashSignal
import com.yy.myuko.shared.domain.ad.AdClientInitializer
import com.yy.myuko.shared.domain.ad.AdRepository
import com.yy.myuko.shared.domain.ad.AdRewardBus
import com.yy.myuko.shared.domain.ad.AdRewardEvent
import com.yy.myuko.shared.domain.ad.AdSdkEvent
import com.yy.myuko.shared.domain.ad.AdSdkEventContext
import com.yy.myuko.shared.domain.ad.AdvertisingState
import kotlinx.coroutines.flow.Flow

/**
 * 广告初始化：平台不支持时标记 Unsupported；否则先按冷启快照预热，再拉 ad/slots，
 * 用下发的 appSdkId 初始化 SDK 并写入展示配置；失败标记 Unavailable。结束时结算开屏信号。
 */
class InitAdvertisingUseCase(
    private val repo: AdRepository,
    private val state: AdvertisingState,
    private val initializer: AdClientInitializer,
    private val preload: AdPreloadCoordinator,
    private val bootSplashSignal: AdBootSplashSignal,
    private val bootPrewarm: AdBootPrewarm?,
) {
    private val log = logger("AdvertisingInit")

    suspend operator fun invoke() {
        if (!initializer.isSupported) {
            state.markAdsUnsupported()
            bootSplashSignal.settle("unsupported")
            return
        }
        // This is true only when bootPrewarm is present and its prewarm returns true, so a null
        // bootPrewarm counts as not prewarmed.
        val prewarmed = bootPrewarm?.prewarm() == true
        // If the slot fetch fails after a successful prewarm, the state is left as it is rather
        // than being marked unavailable.
        repo.getSlots().fold(
            ifLeft = { error ->
                log.w { "ad slots failed: $error prewarmed=$prewarmed" }
                if (!prewarmed) state.markAdsUnavailable()
            },
            ifRight = { bootstrap ->
                val ready = bootstrap.appSdkId.isNotEmpty() && (prewarmed || initializer.init(bootstrap.appSdkId))
                if (ready) {
                    // This is reached only with a non-empty appSdkId and either a successful
                    // prewarm or a true result from init. When prewarmed, the || short-circuits
                    // and init is never called.
                    state.setBootstrapResult(bootstrap.slots, bootstrap.appSdkId)
                    preload.onSlots(bootstrap.slots)
                    bootPrewarm?.save(bootstrap)
                } else {
                    // An empty appSdkId marks ads unavailable even after a successful prewarm, and
                    // so does a failed init.
                    state.markAdsUnavailable()
                }
            },
        )
        bootSplashSignal.settle("init_finished")
    }
}

/** 订阅激励奖励结算事件。 */
class ObserveAdRewardUseCase(private val rewardBus: AdRewardBus) {
    operator fun invoke(): Flow<AdRewardEvent> = rewardBus.events
}

/** 上报一条 SDK 事件；失败只记录日志。 */
class ReportAdSdkEventUseCase(private val repo: AdRepository) {
    private val log = logger("AdSdkEvent")

    suspend operator fun invoke(context: AdSdkEventContext, event: AdSdkEvent) {
        // A failure is logged at debug level only, so the caller never learns of it.
        repo.reportEvent(context, event).onLeft { log.d { "report ${event.type} failed: $it" } }
    }
}
