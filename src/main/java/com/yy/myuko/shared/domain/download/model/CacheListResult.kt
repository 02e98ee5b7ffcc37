package com.yy.myuko.shared.domain.download.model

/** One episode that the user downloaded, as the server lists it. */
data class CachedDownloadItem(
    val videoId: Long,
    val videoTitle: String,
    val episodeNumber: Int,
    val quality: String,
)

/** The server's cache list: the user's downloads and the summary of those still caching. */
data class CacheListResult(
    val items: List<CachedDownloadItem>,
    val cachingSummary: CachingSummary,
)
