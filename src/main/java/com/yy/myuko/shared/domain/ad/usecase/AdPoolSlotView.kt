package com.yy.myuko.shared.domain.ad.usecase

import com.yy.myuko.shared.domain.ad.AdSlotConfig

/**
 * 广告位运行视图：槽位 config + 该槽位名下的自填广告 ID 集合 + 是否 VIP 跳过 + 自填池是否可用。
 */
data class AdPoolSlotView(
    val config: AdSlotConfig,
    val pooledIds: Set<String>,
    val vipSkipped: Boolean,
    val poolUsable: Boolean,
)
