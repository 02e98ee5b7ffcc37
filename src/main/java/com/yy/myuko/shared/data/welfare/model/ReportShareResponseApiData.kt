package com.yy.myuko.shared.data.welfare.model

import kotlinx.serialization.Serializable

/** vip.reportShare reply. */
@Serializable
data class ReportShareResponseApiData(
    val success: Boolean = true,
    val message: String = "",
    val rewardType: Int = 0,
    val rewardAmount: Double = 0.0,
    val viewCredit: Long = 0L,
)
