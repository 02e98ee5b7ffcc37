/*
 * Video data for a hot-search entry: cover, category, episode progress, schedule text and play
 * count.
 */
package com.yy.myuko.shared.domain.search.model

import com.yy.myuko.shared.domain.home.model.HomeVideoTag

/**
 * badgeTag is nullable, so a video may have no badge.
 */
data class HotSearchVideo(
    val id: Long,
    val title: String,
    val coverUrl: String,
    val categoryId: String,
    val totalEpisodes: Int,
    val currentEpisodes: Int,
    val isFinished: Boolean,
    val updateSchedule: String,
    val customText: String,
    val playCount: Long,
    val badgeTag: HomeVideoTag?,
)
