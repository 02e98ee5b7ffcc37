package com.yy.myuko.shared.data.download.model

import kotlinx.serialization.Serializable

/** Params of `video.idMapping`: up to 20 legacy video ids as decimal strings. */
@Serializable
data class VideoIdMappingRequest(
    val videoIds: List<String>,
)

/** Reply of `video.idMapping`: one item a legacy id. */
@Serializable
data class VideoIdMappingApiData(
    val items: List<VideoIdMappingApiItem> = emptyList(),
)

/** [status] is "mapped" (with [newId]), "ambiguous" or "notFound". */
@Serializable
data class VideoIdMappingApiItem(
    val oldId: String,
    val newId: String? = null,
    val status: String = "",
)
