package com.yy.myuko.shared.domain.welfare.model

import kotlin.time.Instant
import kotlinx.datetime.LocalDateTime
import kotlinx.datetime.TimeZone
import kotlinx.datetime.toInstant

/** One membership tier the user holds; [expireTime] as the server sends it. */
data class VipTier(
    val levelId: String,
    val levelCode: String,
    val name: String,
    val expireTime: String?,
    val isCurrent: Boolean,
)

/** The user's VIP summary from the VIP center. */
data class VipCenterInfo(
    val currentLevelId: String?,
    val vipName: String,
    val isVip: Boolean,
    val expireTime: String?,
    val coinBalance: Long,
    val maxDevices: Int,
    val maxConcurrent: Int,
    val maxSpeed: String,
    val downloadEnabled: Boolean,
    val dailyDownloadLimit: Int,
    val tiers: List<VipTier> = emptyList(),
)

/** Same as [VipCenterInfo.isVip], callable as a function. */
fun VipCenterInfo.isVip(): Boolean = isVip

/**
 * The tiers to show for the user: the server's list, or, when it sends none for a VIP, one tier
 * made from the current level.
 */
fun VipCenterInfo.displayTiers(): List<VipTier> = when {
    tiers.isNotEmpty() -> tiers
    isVip && !currentLevelId.isNullOrBlank() -> listOf(VipTier(currentLevelId, "", vipName, expireTime, true))
    else -> emptyList()
}

/** Same as [VipCenterInfo.displayTiers]. */
@JvmName("displayTiersOf")
fun displayTiers(info: VipCenterInfo): List<VipTier> = info.displayTiers()

/**
 * Parses a VIP expire time: ISO-8601 first, then "yyyy-MM-dd HH:mm:ss" read in Asia/Shanghai
 * (the welfare business zone). Blank or unreadable gives null.
 */
fun parseVipExpireTime(raw: String?): Instant? {
    if (raw.isNullOrBlank()) return null
    runCatching { Instant.parse(raw.trim()) }.getOrNull()?.let { return it }
    return runCatching {
        LocalDateTime.parse(raw.trim().replace(' ', 'T')).toInstant(TimeZone.of("Asia/Shanghai"))
    }.getOrNull()
}

/** A plan that exchanges coins for membership time. */
data class ExchangePlan(
    val id: String,
    val levelId: String,
    val durationHours: Float,
    val coinPrice: Long,
    val originalPrice: Long = coinPrice,
    val salePrice: Long = coinPrice,
    val badgeText: String = "",
    val name: String = "",
    val originalDuration: Int = 0,
    val originalUnit: ExchangePlanDurationUnit? = null,
    val originalUnitLabel: String = "",
) {
    val planId: String get() = id

    /** Coins the plan costs. */
    val cost: Long get() = coinPrice

    /** The duration number shown: the original one when sent, else whole days or hours. */
    val displayDurationValue: Int
        get() = when {
            originalDuration > 0 && originalUnitLabel.isNotBlank() -> originalDuration
            durationHours >= 24f && durationHours % 24f == 0f -> (durationHours / 24f).toInt()
            else -> durationHours.toInt()
        }

    /** The unit shown with [displayDurationValue]. */
    val displayDurationUnit: String
        get() = when {
            originalDuration > 0 && originalUnitLabel.isNotBlank() -> originalUnitLabel
            durationHours >= 24f && durationHours % 24f == 0f -> "天"
            else -> "小时"
        }

    val durationText: String get() = "$displayDurationValue$displayDurationUnit"
}

/** The plans of one level, as the exchange sheet shows them. */
data class ExchangePlanGroup(
    val levelId: String,
    val id: String,
    val levelName: String,
    val plans: List<ExchangePlan>,
) {
    val key: String get() = id
    val name: String get() = levelName
}

/** The plans of one level, as the server sends them. */
data class VipPlanGroup(
    val name: String,
    val levelId: String,
    val plans: List<ExchangePlan>,
    val maxDevices: Int = 0,
    val maxConcurrentDevices: Int = 0,
    val dailyDownloadLimit: Int = 0,
    val dailyCastDuration: Int = 0,
) {
    /** The level includes daily cast time. */
    val includesCastDuration: Boolean get() = dailyCastDuration > 0
}

/** Same as [VipPlanGroup.includesCastDuration]. */
fun includesCastDuration(group: VipPlanGroup): Boolean = group.includesCastDuration

fun VipPlanGroup.toExchangePlanGroup(): ExchangePlanGroup =
    ExchangePlanGroup(levelId = levelId, id = levelId, levelName = name, plans = plans)

/** The VIP plans and the user's current level. */
data class VipPlansResult(
    val currentVipLevelId: String?,
    val currentVipExpireAt: String?,
    val groups: List<VipPlanGroup>,
)

/** Result of exchanging coins for a plan. */
data class SubscribeResult(
    val orderId: String,
    val message: String,
    val status: Int,
    val coinDeducted: Boolean,
    val vipGranted: Boolean,
    val duplicate: Boolean = false,
)
