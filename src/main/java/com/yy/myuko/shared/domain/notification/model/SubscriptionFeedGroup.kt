package com.yy.myuko.shared.domain.notification.model

/**
 * 同一业务日期 [date] 下的订阅更新。
 */
public data class SubscriptionFeedGroup(
    val date: String,
    val items: List<SubscriptionFeedItem>,
)
