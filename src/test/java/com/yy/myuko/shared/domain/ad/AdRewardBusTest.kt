/*
 * Drives AdRewardBus on virtual time with FakeAdRepository replaying scripted reward statuses, and
 * checks which single event, if any, each sequence ends in and how many polls it took. Settled,
 * rejected and expired answers stop polling at once, pending repeats up to a limit, and recorded
 * or a failed query stop without an event.
 */
package com.yy.myuko.shared.domain.ad

import arrow.core.left
import com.yy.myuko.business.base.error.DomainError
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.launch
import kotlinx.coroutines.test.UnconfinedTestDispatcher
import kotlinx.coroutines.test.advanceUntilIdle
import kotlinx.coroutines.test.runTest
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@OptIn(ExperimentalCoroutinesApi::class)
@RunWith(RobolectricTestRunner::class)
class AdRewardBusTest {
    /**
     * Returns emitted events and the poll count; the last scripted status repeats once the others
     * are consumed.
     */
    private fun pollOutcome(vararg statuses: arrow.core.Either<DomainError, RewardStatus>): Pair<List<AdRewardEvent>, Int> {
        val repo = FakeAdRepository(rewardStatuses = statuses.toMutableList())
        val events = mutableListOf<AdRewardEvent>()
        var elapsed = 0L
        runTest {
            val bus = AdRewardBus(repo, this)
            // An unconfined collector starts at once, before polling begins, so no event is
            // missed.
            backgroundScope.launch(UnconfinedTestDispatcher(testScheduler)) { bus.events.collect { events += it } }
            bus.startPolling(TaskReward, "n1")
            advanceUntilIdle()
            elapsed = testScheduler.currentTime
        }
        // Each poll costs 2,000 ms of virtual time, so two polls take 4,000 ms.
        assertEquals(repo.statusPolls * 2_000L, elapsed)
        return events to repo.statusPolls
    }

    @Test
    fun pollingEndsOnTheFirstSettledAnswer() {
        assertEquals(
            listOf(AdRewardEvent.RewardSettled(TaskReward, "n1", 10L, "coin", false)) to 2,
            pollOutcome(status(RewardStatusCode.Pending), status(RewardStatusCode.PreGranted)),
        )
        assertEquals(
            listOf(AdRewardEvent.RewardRejected(TaskReward, "n1", "risk")) to 1,
            pollOutcome(status(RewardStatusCode.Rejected, "risk")),
        )
        // An expired nonce stops at once with a timeout.
        assertEquals(listOf(AdRewardEvent.RewardTimeout(TaskReward, "n1")) to 1, pollOutcome(status(RewardStatusCode.Expired)))
    }

    @Test
    fun pendingIsAbandonedAfterFifteenPolls() {
        // A status that stays Pending is polled 15 times, 30,000 ms of virtual time, before a
        // timeout event.
        assertEquals(listOf(AdRewardEvent.RewardTimeout(TaskReward, "n1")) to 15, pollOutcome(status(RewardStatusCode.Pending)))
    }

    @Test
    fun recordedOrAFailedQueryEndsSilently() {
        assertEquals(emptyList<AdRewardEvent>() to 1, pollOutcome(status(RewardStatusCode.Recorded)))
        // Recorded ends after one poll; a failed query after one Pending ends at the second poll,
        // both with no event.
        assertEquals(emptyList<AdRewardEvent>() to 2, pollOutcome(status(RewardStatusCode.Pending), DomainError.Serialization.left()))
    }
}
