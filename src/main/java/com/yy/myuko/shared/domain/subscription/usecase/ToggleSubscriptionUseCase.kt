/*
 * Chooses subscribe or unsubscribe from one boolean, so a toggle needs a single entry point.
 */
package com.yy.myuko.shared.domain.subscription.usecase

import arrow.core.Either
import com.yy.myuko.shared.domain.subscription.SubscriptionRepository
import com.yy.myuko.shared.domain.subscription.error.SubscriptionError

/** 追剧/取消追剧：subscribe 为 true 时订阅，否则取消订阅。 */
class ToggleSubscriptionUseCase(
    private val repository: SubscriptionRepository,
) {
    /**
     * The repository's Either is returned as is.
     */
    suspend operator fun invoke(videoId: Long, subscribe: Boolean): Either<SubscriptionError, Unit> =
        if (subscribe) repository.subscribe(videoId) else repository.unsubscribe(videoId)
}
