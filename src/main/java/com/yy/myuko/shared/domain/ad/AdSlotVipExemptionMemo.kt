package com.yy.myuko.shared.domain.ad

/** memo 记录态（纯值）。按 (levelId, catalogConfigVersion) 入键，并记下写入时间。 */
data class AdSlotVipExemptionMemo(
    val levelId: String,
    val catalogConfigVersion: Long,
    val recordedAtEpochMs: Long,
)
