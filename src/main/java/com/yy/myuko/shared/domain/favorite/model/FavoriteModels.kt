package com.yy.myuko.shared.domain.favorite.model

import com.yy.myuko.business.base.domain.PageInfo
import com.yy.myuko.shared.domain.video.model.VideoSeries

/**
 * 收藏夹中的一条记录：[id] 为收藏记录 ID（取消收藏用），[targetId] 为被收藏的影片 ID，
 * [targetType] 为收藏类型（1 为剧集）。[watchEpisodeNum] / [watchPlayerCode] 为服务端记录的观看进度，
 * [createdAt] 为收藏时间（毫秒），[series] 为所属系列（多季合并时非空）。
 */
data class FavoriteItem(
    val id: String,
    val targetId: String,
    val targetType: Int = 1,
    val videoName: String = "",
    val coverUrl: String = "",
    val posterUrl: String = "",
    val customText: String = "",
    val updateSchedule: String = "",
    val isFinished: Boolean = false,
    val totalEpisodes: Int = 0,
    val currentEpisodes: Int = 0,
    val isOnline: Boolean = true,
    val watchEpisodeNum: Int? = null,
    val watchPlayerCode: String? = null,
    val createdAt: Long = 0L,
    val series: VideoSeries? = null,
    /** Genre name of the favourited video; blank when the list reply gives none. */
    val typeItemName: String = "",
)

/** 一页收藏记录。 */
data class FavoriteListResult(
    val items: List<FavoriteItem>,
    val pageInfo: PageInfo,
)

/** 收藏状态：[favoriteId] 为收藏记录 ID（未收藏或未知时为空）。 */
data class FavoriteStatus(
    val isFavorited: Boolean,
    val favoriteId: String = "",
)

/** 一次成功的收藏 / 取消收藏，广播给其他页面。 */
data class FavoriteChange(
    val targetId: String,
    val isFavorited: Boolean,
    val favoriteId: String = "",
) {
    /** 被收藏的影片 ID（[targetId] 的别名）。 */
    val videoId: String get() = targetId
}
