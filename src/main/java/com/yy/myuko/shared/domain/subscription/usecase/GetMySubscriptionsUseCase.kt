package com.yy.myuko.shared.domain.subscription.usecase

import com.yy.myuko.shared.domain.subscription.SubscriptionRepository

/**
 * 获取"我的订阅"用例。
 */
class GetMySubscriptionsUseCase(
    private val repository: SubscriptionRepository,
)
