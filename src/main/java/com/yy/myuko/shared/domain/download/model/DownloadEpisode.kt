package com.yy.myuko.shared.domain.download.model

/** One downloadable episode of a drama on one player line. */
data class DownloadEpisode(
    val episodeNumber: Int,
    val name: String,
    val isVip: Boolean = false,
    /** The file size the server knows, in bytes (null: unknown). */
    val fileSize: Long? = null,
    /** The episode's length in seconds (null: unknown). */
    val duration: Long? = null,
)

/** The episodes of a drama on one player line, with the drama's title. */
data class DownloadEpisodesResult(
    val videoTitle: String,
    val episodes: List<DownloadEpisode>,
)
