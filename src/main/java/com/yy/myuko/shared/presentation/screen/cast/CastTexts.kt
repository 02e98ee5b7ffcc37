/*
 * Pure functions that turn cast entitlement and session data into the fixed Chinese strings shown
 * on the cast screens. The sheet title falls back to the entitlement title when no usable device
 * name exists.
 */
package com.yy.myuko.shared.presentation.screen.cast

import com.yy.myuko.core.platform.formatSeconds
import com.yy.myuko.shared.domain.cast.CastEntitlement
import com.yy.myuko.shared.domain.cast.CastSessionNotice

internal fun entitlementRequiredTitle(entitlement: CastEntitlement): String {
    return when {
        !entitlement.unlimited && entitlement.dailyLimit == 0L -> "当前等级暂不支持投屏"
        else -> "今日投屏时长已用完"
    }
}

internal fun remainingTimeText(entitlement: CastEntitlement?, castRemainingSec: Long?): String {
    // The null check runs first, so unlimited wins even when castRemainingSec is null.
    if (entitlement == null) {
        return "暂不可用"
    }
    if (entitlement.unlimited) {
        return "不限时"
    }
    if (castRemainingSec == null) {
        return "暂不可用"
    }
    if (castRemainingSec <= 0L) {
        return "已用完"
    }
    // The value is capped at 86,400 seconds and the second argument is at least 3600, so 90
    // becomes formatSeconds(90, 3600) and 100,000 becomes formatSeconds(86400, 86400).
    val cappedSeconds = castRemainingSec.coerceAtMost(24L * 60L * 60L)
    return formatSeconds(cappedSeconds, maxOf(cappedSeconds, 3600L))
}

internal fun CastSessionNotice.EntitlementRequired.sheetTitle(): String {
    return deviceName?.takeIf { it.isNotBlank() }?.let { "已连接到$it" }
        ?: entitlementRequiredTitle(entitlement)
}

internal fun castSpeedFallbackMessage(unsupportedSpeed: Float): String {
    return "当前电视不支持 ${unsupportedSpeed}x，已按 1.0x 播放"
}
