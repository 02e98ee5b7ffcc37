/*
 * Subscribes to or unsubscribes from a video by numeric id. Each is a suspend call that reports
 * failure as a SubscriptionError.
 */
package com.yy.myuko.shared.domain.subscription

import arrow.core.Either
import com.yy.myuko.shared.domain.subscription.error.SubscriptionError

interface SubscriptionRepository {
    suspend fun subscribe(videoId: Long): Either<SubscriptionError, Unit>

    suspend fun unsubscribe(videoId: Long): Either<SubscriptionError, Unit>
}
