/*
 * Defines the stored ad-slots snapshot and maps its slot entries to and from domain slot configs.
 */
package com.yy.myuko.shared.data.ad

import com.yy.myuko.shared.domain.ad.AdSlotConfig
import kotlinx.serialization.Serializable

/** The stored ad/slots snapshot ([version] 1). */
@Serializable
data class AdSlotsBootEntry(
    val version: Int,
    val ownerUserId: String? = null,
    val savedAtEpochMs: Long,
    val slots: List<AdSlotBootEntry> = emptyList(),
)

/**
 * Both mappers pass the same seven fields by position, so each constructor has to keep this
 * parameter order.
 */
internal fun AdSlotBootEntry.toDomain(): AdSlotConfig =
    AdSlotConfig(code, placementId, placementIdPortrait, appSdkId, adType, shouldShow, s2sVerify)

internal fun AdSlotConfig.toEntry(): AdSlotBootEntry =
    AdSlotBootEntry(code, placementId, placementIdPortrait, appSdkId, adType, shouldShow, s2sVerify)
