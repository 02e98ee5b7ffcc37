package com.yy.myuko.shared.data.download.model

import kotlinx.serialization.Serializable

/** Reply of `download.cacheList`: the user's downloads and the summary of those still caching. */
@Serializable
data class CacheListApiData(
    val items: List<CacheListApiItem> = emptyList(),
    val cachingSummary: CachingSummaryApiData = CachingSummaryApiData(),
)

@Serializable
data class CacheListApiItem(
    val videoId: String = "",
    val videoTitle: String = "",
    val episodeNumber: Int = 0,
    val quality: String = "",
)

@Serializable
data class CachingSummaryApiData(
    val activeCount: Int = 0,
    val waitingCount: Int = 0,
    val totalProgress: Float = 0f,
)
