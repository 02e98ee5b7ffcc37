package com.yy.myuko.shared.presentation.screen.search

import com.yy.myuko.shared.domain.video.model.VideoSeries
import com.yy.myuko.shared.presentation.widget.film.FilmBadgeTag

/** 搜索结果项的展示模型 */
data class SearchResultUiItem(
    val id: Long = 0L,
    val name: String = "",
    val imageUrl: String = "",
    val tags: List<String> = emptyList(),
    /** 无分数时为 null */
    val score: Float? = null,
    val quality: String? = null,
    val vipLevel: Int = 0,
    val director: String = "",
    val actors: String = "",
    /** 命中字段的文本 */
    val highlightMatch: String = "",
    /** 更新状态文案 */
    val episodeStatus: String = "",
    /** 角标，为 null 时无角标。 */
    val badgeTag: FilmBadgeTag? = null,
    /** 系列信息，可为 null。 */
    val series: VideoSeries? = null
)
