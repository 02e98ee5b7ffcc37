/*
 * Checks that ToggleSubscriptionUseCase routes on the subscribe flag: true calls subscribe and
 * false calls unsubscribe, each with the same video id. The fake repository records each call as a
 * tagged string, so the single assertion fixes both the choice and the order of the calls.
 */
package com.yy.myuko.shared.domain.subscription.usecase

import arrow.core.Either
import arrow.core.right
import com.yy.myuko.shared.domain.subscription.SubscriptionRepository
import com.yy.myuko.shared.domain.subscription.error.SubscriptionError
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test

class ToggleSubscriptionUseCaseTest {
    @Test
    fun subscribeFlagChoosesSubscribeOrUnsubscribe() = runBlocking {
        val calls = mutableListOf<String>()
        val repository = object : SubscriptionRepository {
            // also appends the tag after the Right is built and returns that Right unchanged.
            override suspend fun subscribe(videoId: Long): Either<SubscriptionError, Unit> = Unit.right().also { calls += "sub:$videoId" }
            override suspend fun unsubscribe(videoId: Long): Either<SubscriptionError, Unit> = Unit.right().also { calls += "unsub:$videoId" }
        }
        val useCase = ToggleSubscriptionUseCase(repository)
        useCase(7L, subscribe = true)
        useCase(7L, subscribe = false)
        assertEquals(listOf("sub:7", "unsub:7"), calls)
    }
}
