package com.yy.myuko.shared.domain.subscription;

import arrow.core.Either;

import com.yy.myuko.shared.domain.subscription.error.SubscriptionError;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * Subscribe and unsubscribe take a numeric videoId, unlike the String IDs used by the video
 * repositories.
 */
public interface SubscriptionRepository {
    Object subscribe(long videoId,
                      Continuation<? super Either<? extends SubscriptionError, Unit>> completion);

    Object unsubscribe(long videoId,
                        Continuation<? super Either<? extends SubscriptionError, Unit>> completion);
}
