/*
 * Shape of the plans reply: groups hold plans, and every plan needs an id.
 */
package com.yy.myuko.shared.data.welfare.model

import kotlinx.serialization.Serializable

/** vip.plans reply: the plan groups, one per VIP level. */
@Serializable
data class VipPlansApiData(
    val currentVipLevelId: String? = null,
    val currentVipExpireAt: String? = null,
    val groups: List<VipPlanGroupApiItem> = emptyList(),
)

@Serializable
data class VipPlanGroupApiItem(
    val name: String = "",
    val levelId: String = "",
    val plans: List<VipPlanApiItem> = emptyList(),
    val maxDevices: Int = 0,
    val maxConcurrentDevices: Int = 0,
    val dailyDownloadLimit: Int = 0,
    val dailyCastDuration: Int = 0,
)

/**
 * originalPrice and salePrice default to coinPrice, which is declared before them, so
 * {"id":"a","coinPrice":300} gives 300 for all three. A plan without an id fails decoding.
 */
@Serializable
data class VipPlanApiItem(
    val id: String,
    val vipLevelId: String = "",
    val durationHours: Float = 0F,
    val coinPrice: Long = 0L,
    val originalPrice: Long = coinPrice,
    val salePrice: Long = coinPrice,
    val badgeText: String = "",
    val name: String = "",
    val originalDuration: Int = 0,
    val originalUnit: String? = null,
    val originalUnitLabel: String = "",
)
