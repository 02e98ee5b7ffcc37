/*
 * Immutable detail record for one video, combining display text, style tags, an optional badge and
 * viewing statistics.
 */
package com.yy.myuko.shared.domain.video.model

import com.yy.myuko.shared.domain.home.model.HomeVideoTag

/**
 * Besides badgeTag, only fields through totalEpisodes are required; later ones default to empty
 * strings, zero, false or an empty list.
 */
data class VideoDetail(
    val id: String,
    val title: String,
    val subTitle: String,
    val coverUrl: String,
    val posterUrl: String,
    val description: String,
    val tags: List<VideoStyleTag>,
    val badgeTag: HomeVideoTag? = null,
    val score: Double,
    val totalEpisodes: Int,
    val alias: String = "",
    val currentEpisodes: Int = 0,
    val isFinished: Boolean = false,
    val categoryId: String = "",
    val categoryName: String = "",
    val typeNames: List<String> = emptyList(),
    val area: String = "",
    val language: String = "",
    val year: Int = 0,
    val director: String = "",
    val actors: String = "",
    val updateSchedule: String = "",
    val playCount: Long = 0L,
    val collectCount: Long = 0L,
    val scoreCount: Long = 0L,
    val quality: String = "",
    val keywords: String = "",
    val currentViewerCount: Int = 0,
)
