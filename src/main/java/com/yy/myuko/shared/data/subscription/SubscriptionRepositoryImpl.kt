/*
 * Maps subscribe and unsubscribe for a video onto a single toggle call through SubscriptionApi;
 * the two methods differ only in the status number sent. Any DomainError on the left side is
 * converted to a SubscriptionError, and success stays Unit.
 */
package com.yy.myuko.shared.data.subscription

import arrow.core.Either
import com.yy.myuko.shared.data.subscription.api.SubscriptionApi
import com.yy.myuko.shared.data.subscription.model.ToggleSubscriptionRequest
import com.yy.myuko.shared.domain.subscription.SubscriptionRepository
import com.yy.myuko.shared.domain.subscription.error.SubscriptionError
import com.yy.myuko.shared.domain.subscription.error.toSubscriptionError

class SubscriptionRepositoryImpl(
    private val subscriptionApi: SubscriptionApi
) : SubscriptionRepository {

    override suspend fun subscribe(videoId: Long): Either<SubscriptionError, Unit> {
        // Subscribing sends status 1.
        return subscriptionApi.toggleSubscription(ToggleSubscriptionRequest(videoId, 1))
            .mapLeft { it.toSubscriptionError() }
    }

    override suspend fun unsubscribe(videoId: Long): Either<SubscriptionError, Unit> {
        // Unsubscribing sends status 2 to the same toggle endpoint.
        return subscriptionApi.toggleSubscription(ToggleSubscriptionRequest(videoId, 2))
            .mapLeft { it.toSubscriptionError() }
    }
}
