/*
 * Identifies the member state that a vipAdFree memo must match to stay valid.
 */
package com.yy.myuko.shared.domain.ad

data class AdSlotVipExemptionKey(
    val levelId: String,
    val catalogConfigVersion: Long,
)
