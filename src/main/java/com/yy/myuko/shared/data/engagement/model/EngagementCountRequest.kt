/*
 * Serializes a list of video ID strings under the field videoIds.
 */
package com.yy.myuko.shared.data.engagement.model

import kotlinx.serialization.Serializable

@Serializable
data class EngagementCountRequest(
    val videoIds: List<String>,
)
