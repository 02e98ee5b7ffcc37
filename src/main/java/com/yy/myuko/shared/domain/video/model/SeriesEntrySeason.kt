package com.yy.myuko.shared.domain.video.model

/**
 * The season a series tap enters: the season numbered [keywordSeason] when one is given and
 * present, else the most recently watched season in [watched] (videoId to last-watched time),
 * else null, which leaves the choice to the caller.
 */
fun pickSeriesEntrySeason(
    seasons: List<VideoSeason>,
    keywordSeason: Int?,
    watched: Map<String, Long>,
): VideoSeason? {
    if (keywordSeason != null) {
        seasons.firstOrNull { it.seasonNo == keywordSeason }?.let { return it }
    }
    return seasons
        .filter { it.videoId in watched }
        .maxByOrNull { watched.getValue(it.videoId) }
}
