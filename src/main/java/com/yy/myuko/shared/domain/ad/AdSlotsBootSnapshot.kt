package com.yy.myuko.shared.domain.ad

/**
 * ad/slots 冷启快照：所属用户 ownerUserId（可空）、保存时间与槽位配置。
 */
data class AdSlotsBootSnapshot(
    val ownerUserId: String?,
    val savedAtEpochMs: Long,
    val slots: List<AdSlotConfig>,
)
