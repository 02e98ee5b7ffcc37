package com.yy.myuko.shared.presentation.ad

import com.yy.myuko.core.platform.logger
import com.yy.myuko.shared.domain.ad.AdRequest
import com.yy.myuko.shared.domain.ad.PlayerPreRoll
import com.yy.myuko.shared.domain.ad.PlayerSwitchEpisode

/**
 * 门闸加载阶段 cap；仅 PreRoll/SwitchEpisode 广告位适用，其余情形为 null：
 * - `holdForShowTrigger=true`：门闸不短路。
 * - `preparedRewardSession != null`：由该 session 推进放行，不短路。
 * - cap 非正，或不小于门闸总预算：无需插入加载 cap 等待段。
 */
internal fun loadPhaseCapMsOf(event: AdRequest, totalMs: Long, capMs: Long = PreRollGateLoadCap.INSTANCE.currentMs): Long? {
    // Checks run in order and the first match wins, so a PreRoll request with holdForShowTrigger
    // is null whatever capMs is.
    return when {
        event.slot != PlayerPreRoll && event.slot != PlayerSwitchEpisode -> null
        event.holdForShowTrigger -> null
        event.preparedRewardSession != null -> null
        capMs <= 0L -> null // cap 未设置走常规门闸
        // With totalMs 12000, a capMs of 12000 gives null and a capMs of 5000 gives 5000.
        capMs >= totalMs -> null // cap 不比门闸总预算更早，单发放行即可
        else -> capMs
    }
}

/**
 * 切集请求的门闸总上限：取 `switchGateRemainingMs`（不小于 0）；
 * 非切集广告位、`holdForShowTrigger=true` 或带 prepared reward session 时为 null。
 */
internal fun switchGateTotalCapMsOf(event: AdRequest): Long? {
    // A null remaining value returns null before the slot checks; a negative one becomes 0, e.g.
    // -300 gives 0.
    val remaining = event.switchGateRemainingMs ?: return null
    if (event.slot != PlayerSwitchEpisode || event.holdForShowTrigger) return null
    if (event.preparedRewardSession != null) return null
    return remaining.coerceAtLeast(0L)
}

private val preRollGateLoadCapLogger = logger("PreRollGateLoadCap")
