package com.yy.myuko.shared.data.welfare.model

import kotlinx.serialization.Serializable

/** vip.watchProgress / vip.watchProgressStatus reply: today's watch time against the target. */
@Serializable
data class WatchProgressApiData(
    val watchedSeconds: Long = 0L,
    val targetSeconds: Long = 0L,
    val granted: Boolean = false,
    val rewardType: Int = 0,
    val rewardAmount: Double = 0.0,
    val counted: Boolean = false,
)
