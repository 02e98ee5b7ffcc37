package com.yy.myuko.shared.domain.search.model

import com.yy.myuko.shared.domain.home.model.HomeVideoTag
import com.yy.myuko.shared.domain.video.model.VideoSeries

/**
 * 搜索 / 筛选结果中的一部影片。服务端可能缺省的字段为可空；[isFinished] 为 1 表示已完结，
 * [types] 为逗号分隔的类型名，[highlightMatch] 为命中关键词的字段文本。
 */
data class Video(
    val id: Long,
    val title: String,
    val subTitle: String? = null,
    val coverUrl: String? = null,
    val posterUrl: String? = null,
    val totalEpisodes: Int? = null,
    val currentEpisodes: Int? = null,
    val isFinished: Int? = null,
    val playCount: Long? = null,
    val score: Float? = null,
    val tags: String? = null,
    val types: String? = null,
    val categoryName: String? = null,
    val area: String? = null,
    val year: Int? = null,
    val quality: String? = null,
    val vipLevel: Int? = null,
    val director: String? = null,
    val actors: String? = null,
    val highlightMatch: String? = null,
    val updateSchedule: String? = null,
    val customText: String? = null,
    val badgeTag: HomeVideoTag? = null,
    val series: VideoSeries? = null,
)
