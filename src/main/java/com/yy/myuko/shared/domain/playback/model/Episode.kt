/*
 * Describes one episode and the qualities it offers; leaving out the two local fields means
 * nothing is cached and the episode is not playable locally.
 */
package com.yy.myuko.shared.domain.playback.model

data class Episode(
    val episodeNum: Int,
    val episodeName: String,
    val qualities: List<EpisodeQuality>,
    /** 该集本地缓存的画质集合。 */
    val cachedQualities: Set<VideoQuality> = emptySet(),
    /** 该集是否本地可播。 */
    val isLocalPlayable: Boolean = false,
)
