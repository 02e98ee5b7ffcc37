/*
 * Groups one series' seasons and answers lookups by video ID with linear scans.
 */
package com.yy.myuko.shared.domain.video.model

data class VideoSeries(
    val seriesId: String,
    val name: String,
    val seasons: List<VideoSeason>,
    val favoriteIds: List<String>,
) {
    /**
     * Throws NoSuchElementException on an empty list; the latest is simply the last entry.
     */
    val latestSeason: VideoSeason
        get() = seasons.last()

    val seasonCount: Int
        get() = seasons.size

    val seasonVideoIds: List<String>
        get() = seasons.map { it.videoId }

    operator fun contains(videoId: String): Boolean = seasons.any { it.videoId == videoId }

    fun seasonLabelOf(videoId: String): String? = seasons.firstOrNull { it.videoId == videoId }?.label
}
