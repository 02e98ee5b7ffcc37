package com.yy.myuko.shared.data.video.local

/** A stored value with the time it was saved. */
data class VideoDetailPageCacheEntry<T>(
    val value: T,
    val savedAtMs: Long,
)
