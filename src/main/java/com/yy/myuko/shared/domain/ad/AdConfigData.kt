/*
 * Holds an ad setup's enable flag, platform and key strings, reward eligibility, and per-scene
 * slots.
 */
package com.yy.myuko.shared.domain.ad

data class AdConfigData(
    val enable: Boolean,
    val platform: String,
    val placementId: String,
    val appKey: String,
    val nonce: String,
    val rewardEligible: Boolean = false,
    /** 场景化广告槽位配置，默认空。 */
    val slots: List<AdSlotConfig> = emptyList(),
)
