/*
 * A serializable cast-entitlement record; every field has a default, so kotlinx.serialization
 * decodes input that lacks a field into false, zero, empty text or null.
 */
package com.yy.myuko.shared.data.cast.model

import kotlinx.serialization.Serializable

/**
 * Only remainSeconds and resetAtMs are nullable, so their absence stays distinct from zero.
 */
@Serializable
data class CastEntitlementApiData(
    val canCast: Boolean = false,
    val unlimited: Boolean = false,
    val dailyLimit: Long = 0L,
    val usedToday: Long = 0L,
    val remainToday: Long = 0L,
    val isVip: Boolean = false,
    val vipLevelName: String = "",
    val action: String = "",
    val watchAdAvailable: Boolean = false,
    val adTaskCode: String = "",
    val adRewardMinutes: Long = 0L,
    val adDailyLimit: Int = 0,
    val remainSeconds: Long? = null,
    val serverTsMs: Long = 0L,
    val resetAtMs: Long? = null,
)
