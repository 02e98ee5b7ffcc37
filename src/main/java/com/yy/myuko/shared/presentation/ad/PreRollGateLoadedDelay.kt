/*
 * Works out how long a loaded ad waits before it releases the gate, then performs that wait.
 * preRollLoadedDelayMsOf maps the request's slot to a property key, resolves the delay through
 * PreRollGateLoadedDelay and logs when the delay is positive. handOffLoadedToGate takes such a
 * delay and suspends for it before it calls the release callback.
 */
package com.yy.myuko.shared.presentation.ad

import com.yy.myuko.core.platform.logger
import com.yy.myuko.shared.domain.ad.AdRequest
import com.yy.myuko.shared.domain.ad.FullScreenAdSlot
import com.yy.myuko.shared.domain.ad.HomeInterstitial
import com.yy.myuko.shared.domain.ad.PlayerInterstitial
import com.yy.myuko.shared.domain.ad.PlayerPreRoll
import com.yy.myuko.shared.domain.ad.PlayerSwitchEpisode
import com.yy.myuko.shared.presentation.navigation.readNavReentryDebugProperty
import kotlinx.coroutines.delay

/**
 * loaded 后延迟 [delayMs] 毫秒再调用 [onRelease] 放行门闸。
 *
 * delayMs<=0 立即调用 [onRelease]、不写日志；>0 时在等待前后各记一条日志。
 */
suspend fun handOffLoadedToGate(delayMs: Long, correlationId: String, onRelease: () -> Unit) {
    if (delayMs <= 0L) {
        onRelease()
        return
    }
    preRollGateLoadedDelayLogger.i { "pre_roll_loaded_delay hold delayMs=$delayMs correlationId=$correlationId" }
    // Because delay suspends, cancelling the calling coroutine here skips both the release log and
    // onRelease.
    delay(delayMs)
    preRollGateLoadedDelayLogger.i { "pre_roll_loaded_delay release delayMs=$delayMs correlationId=$correlationId" }
    onRelease()
}

/**
 * 参与 loaded 延迟的广告位（PreRoll、切集、播放页插屏、首页插屏）返回其属性名；其它广告位返回 null（不延迟）。
 */
internal fun loadedDelayPropertyOf(slot: FullScreenAdSlot): String? = when (slot) {
    PlayerPreRoll, PlayerSwitchEpisode, PlayerInterstitial, HomeInterstitial -> ""
    else -> null
}

/**
 * 该请求的 loaded 后延迟放行时长（ms）；0 = 不延迟。
 */
internal fun preRollLoadedDelayMsOf(event: AdRequest, readProperty: (String) -> String? = { readNavReentryDebugProperty(it) }): Long {
    // Slots outside the four listed in loadedDelayPropertyOf return 0 at once, without reading any
    // property or logging.
    val key = loadedDelayPropertyOf(event.slot) ?: return 0L // 不参与延迟的广告位
    val delay = PreRollGateLoadedDelay.resolve { readProperty(key) }
    if (delay > 0L) {
        preRollGateLoadedDelayLogger.i {
            "pre_roll_loaded_delay armed delayMs=$delay slot=${event.slot.code} property=$key correlationId=${event.correlationId}"
        }
    }
    return delay
}

private val preRollGateLoadedDelayLogger = logger("PreRollGateLoadedDelay")
