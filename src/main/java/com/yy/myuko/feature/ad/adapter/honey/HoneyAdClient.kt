/*
 * The Honey backend seen through the facade. The Honey SDK is not part of this build, so the
 * client advertises no capability and every request fails as unsupported.
 */
package com.yy.myuko.feature.ad.adapter.honey

import com.yy.myuko.feature.ad.facade.AdCapabilityMatrix
import com.yy.myuko.feature.ad.facade.AdClient
import com.yy.myuko.feature.ad.facade.AdClientConfig
import com.yy.myuko.feature.ad.facade.AdError
import com.yy.myuko.feature.ad.facade.AdResult
import com.yy.myuko.feature.ad.facade.FullscreenAdSession
import com.yy.myuko.feature.ad.facade.RewardAdRequest

class HoneyAdClient(private val sdkBacked: Boolean) : AdClient {
    override val capabilities: AdCapabilityMatrix
        get() = HoneyAdClientKt.honeyCapabilities(sdkBacked)

    override suspend fun initialize(config: AdClientConfig): Result<Unit> =
        if (sdkBacked) Result.success(Unit) else Result.failure(unavailable())

    override fun createReward(request: RewardAdRequest): AdResult<FullscreenAdSession> = AdResult.Failure(unavailable())

    private fun unavailable() = AdError.Diagnostic(AdError.Category.Unsupported, "honey ad sdk not available")
}
