/*
 * Wraps a serializable list of per-video like and favorite counts.
 */
package com.yy.myuko.shared.data.engagement.model

import kotlinx.serialization.Serializable

@Serializable
data class EngagementCountApiData(
    val items: List<EngagementCountItem>,
)
