/*
 * Maps the subscription feed reply to domain types: the response maps each group, and each group
 * maps its items in the order sent. Missing page info becomes zero totals.
 */
package com.yy.myuko.shared.data.notification.mapper

import com.yy.myuko.shared.data.notification.model.SubscriptionFeedGroupApi
import com.yy.myuko.shared.data.notification.model.SubscriptionFeedItemApi
import com.yy.myuko.shared.data.notification.model.SubscriptionFeedResponseData
import com.yy.myuko.shared.domain.notification.model.SubscriptionFeedGroup
import com.yy.myuko.shared.domain.notification.model.SubscriptionFeedItem
import com.yy.myuko.shared.domain.notification.model.SubscriptionFeedResult

/** 订阅动态响应 → [SubscriptionFeedResult]；分组与条目保持下发顺序。 */
internal fun SubscriptionFeedResponseData.toDomain(): SubscriptionFeedResult = SubscriptionFeedResult(
    groups = groups.map { it.toDomain() },
    totalCount = pageinfo?.total ?: 0L,
    totalPages = pageinfo?.pages ?: 0,
)

/**
 * Keeps the date string exactly as sent.
 */
internal fun SubscriptionFeedGroupApi.toDomain(): SubscriptionFeedGroup =
    SubscriptionFeedGroup(date = date, items = items.map { it.toDomain() })

/**
 * Copies each field one to one with no defaults or conversion, so a new field on either side is
 * not carried until it is named here.
 */
internal fun SubscriptionFeedItemApi.toDomain(): SubscriptionFeedItem = SubscriptionFeedItem(
    videoId = videoId, title = title, cover = cover, episodeFrom = episodeFrom, episodeTo = episodeTo,
    totalEpisode = totalEpisode, isFinished = isFinished, isRead = isRead, lineId = lineId,
    effectiveLineId = effectiveLineId, lineFellBack = lineFellBack, updatedAt = updatedAt,
)
