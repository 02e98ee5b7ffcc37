package com.yy.myuko.shared.domain.notification.model

/**
 * SubscriptionFeed 分页结果。
 * [groups] 为订阅更新分组。
 */
public data class SubscriptionFeedResult(
    val groups: List<SubscriptionFeedGroup>,
    val totalCount: Long,
    val totalPages: Int,
)
