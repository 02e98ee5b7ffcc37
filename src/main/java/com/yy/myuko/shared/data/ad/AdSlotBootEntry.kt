/*
 * Boot configuration for one ad slot, deserialized via kotlinx.serialization, with defaults
 * filling any missing fields.
 */
package com.yy.myuko.shared.data.ad

import kotlinx.serialization.Serializable

@Serializable
data class AdSlotBootEntry(
    val code: String,
    val placementId: String,
    val placementIdPortrait: String = "",
    val appSdkId: String,
    val adType: Int = 0,
    val shouldShow: Boolean,
    val s2sVerify: Boolean = true,
)
