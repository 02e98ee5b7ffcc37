/*
 * Shapes of the vip.info and vip.walletInfo replies. Absent keys take defaults, and tiers stays
 * null when absent rather than becoming empty.
 */
package com.yy.myuko.shared.data.welfare.model

import kotlinx.serialization.Serializable

/** vip.info reply. */
@Serializable
data class VipCenterInfoApiData(
    val currentLevelId: String? = null,
    val vipName: String = "",
    val isVip: Boolean = false,
    val expireTime: String? = null,
    val coinBalance: Long = 0L,
    val maxDevices: Int = 0,
    val maxConcurrent: Int = 0,
    val maxSpeed: String = "",
    val downloadEnabled: Boolean = false,
    val dailyDownloadLimit: Int = 0,
    val tiers: List<VipTierApiItem>? = null,
)

/**
 * One VIP tier; isCurrent marks the active one, and expireTime is null when not sent.
 */
@Serializable
data class VipTierApiItem(
    val levelId: String = "",
    val levelCode: String = "",
    val name: String = "",
    val expireTime: String? = null,
    val isCurrent: Boolean = false,
)

/** vip.walletInfo reply. */
@Serializable
data class WalletInfoApiData(
    val coinBalance: Long = 0L,
    val totalCharged: Long = 0L,
    val totalEarned: Long = 0L,
    val totalSpent: Long = 0L,
)
