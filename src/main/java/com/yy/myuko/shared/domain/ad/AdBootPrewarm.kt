/*
 * Cold-start ad prewarm. save stores the delivered slots with their owner and time. prewarm later
 * checks, in order, eligibility, a stored snapshot, the same user, the snapshot's age and an app
 * SDK id. Only when all pass does it initialize the SDK, write the slot config into state and
 * start preloading, all before the network bootstrap.
 */
package com.yy.myuko.shared.domain.ad

import com.yy.myuko.core.platform.logger
import com.yy.myuko.shared.domain.auth.model.LoginState
import com.yy.myuko.shared.domain.membership.model.CurrentMembership
import com.yy.myuko.shared.domain.ad.usecase.AdPreloadCoordinator

/** 冷启预热的资格：登录态已知、非有效会员、服务端未判开屏免广告。 */
fun adBootEligible(loginState: LoginState?, membership: CurrentMembership?, splashAdExempt: Boolean): Boolean =
    loginState != null && loginState != LoginState.Unknown &&
        membership !is CurrentMembership.Active && !splashAdExempt

/**
 * 冷启预热：用上次保存的 ad/slots 快照（同一用户、未超 [AdBootPrewarmTiming.getCacheMaxAgeMs]）
 * 先初始化 SDK 并写入展示配置，不等联网的 bootstrap。
 */
class AdBootPrewarm(
    private val state: AdvertisingState,
    private val cache: AdSlotsBootCache,
    private val initializer: AdClientInitializer,
    private val preload: AdPreloadCoordinator,
    private val currentUserId: () -> String?,
    private val eligible: () -> Boolean,
    private val nowEpochMs: () -> Long = { now().toEpochMilliseconds() },
) {
    private val log = logger("AdBootPrewarm")

    /** 按快照预热；成功写入展示配置时返回 true。 */
    suspend fun prewarm(): Boolean {
        if (!eligible()) return false
        val snapshot = cache.read() ?: return false
        // A snapshot saved with no user has a null owner and matches only when the current user is
        // also null.
        if (snapshot.ownerUserId != currentUserId()) return false
        val age = nowEpochMs() - snapshot.savedAtEpochMs
        // A negative age is rejected as well as an old one: saved at 1000 and read at 900 gives
        // -100, which returns false.
        if (age !in 0..AdBootPrewarmTiming.INSTANCE.cacheMaxAgeMs) return false
        // Takes the first non-empty appSdkId among the slots; save fills empty ones, so this
        // usually finds one.
        val appSdkId = snapshot.slots.firstOrNull { it.appSdkId.isNotEmpty() }?.appSdkId ?: return false
        // When init fails, state and preload are left untouched and the result is false.
        if (!initializer.init(appSdkId)) return false
        state.setBootstrapResult(snapshot.slots, appSdkId)
        preload.onSlots(snapshot.slots)
        log.d { "prewarm from snapshot ageMs=$age slots=${snapshot.slots.size}" }
        return true
    }

    /** 保存最新下发的槽位，供下次冷启预热。 */
    fun save(bootstrap: AdSlotsBootstrap) {
        // Slots without their own appSdkId take the bootstrap's, so a later prewarm can find one.
        val slots = bootstrap.slots.map { if (it.appSdkId.isEmpty()) it.copy(appSdkId = bootstrap.appSdkId) else it }
        // Each save replaces the stored snapshot and records the current user and time.
        cache.write(AdSlotsBootSnapshot(currentUserId(), nowEpochMs(), slots))
    }
}
