/*
 * Maps the favourites list reply and each favourite item to domain models. The list mapper builds
 * a page info itself when the reply has none. The item mapper turns integer flags into booleans
 * and parses the series field.
 */
package com.yy.myuko.shared.data.favorite.mapper

import com.yy.myuko.business.base.domain.PageInfo
import com.yy.myuko.shared.data.favorite.model.FavoriteApiItem
import com.yy.myuko.shared.data.favorite.model.FavoriteListApiData
import com.yy.myuko.shared.data.video.mapper.parseVideoSeries
import com.yy.myuko.shared.domain.favorite.model.FavoriteItem
import com.yy.myuko.shared.domain.favorite.model.FavoriteListResult

/** A reply without page info counts its own items as the whole list on one page. */
fun FavoriteListApiData.toDomain(): FavoriteListResult = FavoriteListResult(
    items = userFavorites.map { it.toDomain() },
    pageInfo = pageInfo?.let { PageInfo(total = it.total, pages = it.pages) }
        ?: PageInfo(total = userFavorites.size, pages = if (userFavorites.isEmpty()) 0 else 1),
)

/**
 * isFinished and isOnline are true only for exactly 1; 0, 2 or any other value gives false. A
 * blank watchPlayerCode such as "" or "  " becomes null. series is parsed by parseVideoSeries,
 * which is also given targetId.
 */
fun FavoriteApiItem.toDomain(): FavoriteItem = FavoriteItem(
    id = id,
    targetId = targetId,
    targetType = targetType,
    videoName = videoName,
    coverUrl = coverUrl,
    posterUrl = posterUrl,
    customText = customText,
    updateSchedule = updateSchedule,
    isFinished = isFinished == 1,
    totalEpisodes = totalEpisodes,
    currentEpisodes = currentEpisodes,
    isOnline = isOnline == 1,
    watchEpisodeNum = watchEpisodeNum,
    watchPlayerCode = watchPlayerCode?.takeIf { it.isNotBlank() },
    createdAt = createdAt,
    series = parseVideoSeries(series, targetId),
    typeItemName = typeItemName,
)
