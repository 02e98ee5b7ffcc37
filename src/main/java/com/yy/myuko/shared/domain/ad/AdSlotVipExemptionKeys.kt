package com.yy.myuko.shared.domain.ad

import com.yy.myuko.shared.domain.membership.model.CurrentMembership

/**
 * Kotlin entry of [AdSlotVipExemptionKt.adSlotVipExemptionKeyOf] (the rule is written there), for the
 * membership catalog's Int config version.
 */
fun adSlotVipExemptionKeyOf(membership: CurrentMembership?, catalogConfigVersion: Int?, nowMs: Long): AdSlotVipExemptionKey? =
    AdSlotVipExemptionKt.adSlotVipExemptionKeyOf(membership, catalogConfigVersion?.toLong(), nowMs)
