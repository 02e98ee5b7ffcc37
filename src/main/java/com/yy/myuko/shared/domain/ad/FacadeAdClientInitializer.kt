/*
 * Initializes the ad client from a platform app id and reports the outcome as a Boolean. init
 * builds a config that follows the debug build flag and sets consent to granted, calls
 * AdForceSourceRuntime.install, then initializes the client. Only after a successful
 * initialization is the preload coordinator told that the SDK is ready. isSupported checks whether
 * the client can load any of five ad types.
 */
package com.yy.myuko.shared.domain.ad

import co.touchlab.kermit.Logger
import com.yy.myuko.core.platform.MyukoBuildConfig
import com.yy.myuko.core.platform.logger
import com.yy.myuko.feature.ad.facade.AdClient
import com.yy.myuko.feature.ad.facade.AdClientConfig
import com.yy.myuko.feature.ad.facade.AdConsentStatus
import com.yy.myuko.feature.ad.facade.AdFeature
import com.yy.myuko.feature.ad.facade.AdPrivacyConfig
import com.yy.myuko.feature.ad.facade.AdType
import com.yy.myuko.shared.domain.ad.usecase.AdPreloadCoordinator

/**
 * 广告初始化网关 [AdClientInitializer] 的 [AdClient] facade 实现。
 *
 * 初始化阶段只传平台 AppID；成功后通知预加载协调器。
 */
class FacadeAdClientInitializer(
    private val adClient: AdClient,
    private val preloadCoordinator: AdPreloadCoordinator,
) : AdClientInitializer {

    private val log: Logger = logger("Advertising.FacadeBridge")

    override suspend fun init(appId: String): Boolean {
        val config = AdClientConfig(
            appId = appId,
            debug = MyukoBuildConfig.isDebug,
            privacyConfig = AdPrivacyConfig(
                consentStatus = AdConsentStatus.Granted,
            ),
        )
        log.d { "facade gate initialize start, appId=$appId" }
        AdForceSourceRuntime.install()
        // A failed result is logged and mapped to false rather than rethrown, so callers branch on
        // the Boolean, and the coordinator is not notified in that case.
        return adClient.initialize(config).fold(
            onSuccess = {
                log.d { "facade gate initialize success, appId=$appId" }
                preloadCoordinator.onSdkReady()
                true
            },
            onFailure = { error ->
                log.d(error) { "facade gate initialize failed, appId=$appId" }
                false
            },
        )
    }

    /**
     * Re-evaluated on every read; true as soon as any listed type supports loading.
     */
    override val isSupported: Boolean
        get() = SUPPORTED_TYPES.any { adClient.capabilities.supports(it, AdFeature.Load) }

    private companion object {
        val SUPPORTED_TYPES = listOf(
            AdType.Reward,
            AdType.Interstitial,
            AdType.Splash,
            AdType.Banner,
            AdType.Native,
        )
    }
}
