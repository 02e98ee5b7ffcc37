package com.yy.myuko.shared.domain.home.model

/** 首页推荐流与视频专栏中的一条视频。 */
data class HomeVideo(
    val id: String,
    val title: String,
    val subTitle: String,
    val coverUrl: String,
    val posterUrl: String,
    val totalEpisodes: Int,
    val currentEpisodes: Int,
    val isFinished: Boolean,
    val playCount: Long,
    val score: Double,
    val tags: List<String>,
    val badgeTag: HomeVideoTag?,
    val updateSchedule: String = "",
    val customText: String = "",
)
