/*
 * Ad-domain contracts: the bootstrap result, the backend repository, the preload port, the boot
 * snapshot cache and the SDK initializer. Repository calls return Either, with DomainError on the
 * left instead of throwing. AdBootPrewarm depends on the cache and the initializer.
 */
package com.yy.myuko.shared.domain.ad

import arrow.core.Either
import com.yy.myuko.business.base.error.DomainError

/** 广告位下发结果：槽位配置与 SDK 应用 id。 */
data class AdSlotsBootstrap(
    val slots: List<AdSlotConfig>,
    val appSdkId: String,
)

/** 广告后台：槽位、配置、签名、领奖、奖励结算与事件上报。 */
interface AdRepository {
    /**
     * Slots plus the app SDK id; AdBootPrewarm.save stores such a result for the next cold start.
     */
    suspend fun getSlots(): Either<DomainError, AdSlotsBootstrap>

    suspend fun getConfig(slotCode: String, placementId: String, isVertical: Boolean): Either<DomainError, AdConfigData>

    suspend fun getSignature(slotCode: String, placementId: String, adSessionId: String): Either<DomainError, AdSignature>

    /** 放弃一个已签发未使用的签名，返回服务端给出的结果文本。 */
    suspend fun abandonSignature(signature: String, slotCode: String): Either<DomainError, String>

    /**
     * taskCode is optional and defaults to null.
     */
    suspend fun claimReward(nonce: String, slotCode: String, taskCode: String? = null): Either<DomainError, ClaimResult>

    suspend fun getRewardStatus(nonce: String): Either<DomainError, RewardStatus>

    suspend fun reportEvent(context: AdSdkEventContext, event: AdSdkEvent): Either<DomainError, Unit>
}

/** 把广告位 id 交给 SDK 预加载池。 */
interface AdPreloadPort {
    fun preload(placementIds: Set<String>)

    fun isReady(placementId: String): Boolean
}

/** ad/slots 冷启快照的本地存取。 */
interface AdSlotsBootCache {
    /**
     * null when nothing is stored; AdBootPrewarm then skips prewarming.
     */
    fun read(): AdSlotsBootSnapshot?

    fun write(snapshot: AdSlotsBootSnapshot)
}

/** 广告 SDK 初始化网关。 */
interface AdClientInitializer {
    /**
     * Reports whether init worked; AdBootPrewarm stops on false.
     */
    suspend fun init(appId: String): Boolean

    val isSupported: Boolean
}
