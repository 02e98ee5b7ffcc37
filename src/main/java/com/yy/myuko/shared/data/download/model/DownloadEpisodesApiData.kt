package com.yy.myuko.shared.data.download.model

import kotlinx.serialization.Serializable

/** Params of `download.episodes`: the video id as a decimal string and the player line code. */
@Serializable
data class DownloadEpisodesRequest(
    val videoId: String,
    val imageType: String,
)

/** Reply of `download.episodes`: the drama's title and its episodes on the asked line. */
@Serializable
data class DownloadEpisodesApiData(
    val videoTitle: String = "",
    val episodes: List<DownloadEpisodeApiItem> = emptyList(),
)

@Serializable
data class DownloadEpisodeApiItem(
    val episodeNumber: Int,
    val name: String = "",
    val isVip: Boolean = false,
)
