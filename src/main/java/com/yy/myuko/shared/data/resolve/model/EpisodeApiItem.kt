package com.yy.myuko.shared.data.resolve.model

import kotlinx.serialization.Serializable

/**
 * resolve episodes 返回的一集。
 */
@Serializable
data class EpisodeApiItem(
    val episodeNum: Int,
    val episodeName: String = "",
)
