/*
 * Decides for each request whether forced-timeout isolation applies and, when it does, keeps SDK
 * terminal events from reaching the gate. preRollForceTimeoutOf produces the flag, and the other
 * two functions take such a flag as their switch. forceTimeoutEventFilter wraps the event sink
 * with it, and forceTimeoutGateReady uses it to stop an SDK-ready signal from releasing the gate.
 */
package com.yy.myuko.shared.presentation.ad

import com.yy.myuko.core.platform.logger
import com.yy.myuko.feature.ad.facade.AdEvent
import com.yy.myuko.shared.domain.ad.AdRequest
import com.yy.myuko.shared.domain.ad.PlayerPreRoll
import com.yy.myuko.shared.domain.ad.PlayerSwitchEpisode
import com.yy.myuko.shared.presentation.navigation.readNavReentryDebugProperty

/** 本次请求起 forcetimeout 隔离：关时透传原 [deliver]；开时吞掉 SDK 侧终态（Settle），只记日志。 */
internal fun forceTimeoutEventFilter(
    active: Boolean,
    correlationId: String,
    deliver: (AdEvent) -> Unit,
): (AdEvent) -> Unit =
    if (!active) deliver else { event ->
        if (reduceAdEvent(event, false) is RenderStep.Settle) {
            // Terminal events are found by running each one through reduceAdEvent and checking for
            // RenderStep.Settle, and in this branch they are only logged and never delivered.
            preRollGateForceTimeoutLogger.w {
                "forcetimeout5502 hold sdk terminal ${event.debugName()} until load cap, correlationId=$correlationId"
            }
        } else {
            deliver(event)
        }
    }

/**
 * 入队时取 forcetimeout 开关并登记结果；仅 PreRoll/SwitchEpisode 广告位判定，其它广告位恒为 false。
 */
internal fun preRollForceTimeoutOf(
    event: AdRequest,
    readProperty: (String) -> String? = { readNavReentryDebugProperty(it) },
): Boolean {
    // Other slots return false without reading the switch or logging.
    if (event.slot != PlayerPreRoll && event.slot != PlayerSwitchEpisode) return false
    val enabled = PreRollGateForceTimeout.resolve { readProperty("") }
    if (enabled) {
        preRollGateForceTimeoutLogger.w {
            "forcetimeout5502 armed: hold every SDK terminal until load cap, " +
                "slot=${event.slot.code} correlationId=${event.correlationId}"
        }
    }
    return enabled
}

/**
 * forcetimeout 开启时 sdk-ready 不放行门闸；未开启时按 [sdkReady] 放行。
 */
internal fun forceTimeoutGateReady(forceTimeoutActive: Boolean, sdkReady: Boolean): Boolean =
    !forceTimeoutActive && sdkReady

private val preRollGateForceTimeoutLogger = logger("PreRollGateForceTimeout")
