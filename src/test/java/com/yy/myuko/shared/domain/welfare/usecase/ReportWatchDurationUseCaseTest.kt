/*
 * Tests the watch-time reporter against a repository built as a JDK dynamic proxy. The proxy
 * records every reportWatchProgress call and can be set to fail a chosen number of times. Each
 * successful reply sums the seconds of every recorded call, so the progress returned depends on
 * the whole call history. A mutable login flow lets a test switch accounts. A Dispatchers.Default
 * scope, cancelled after each test, and a zero retry delay let the reporter work through its queue
 * without waiting.
 */
package com.yy.myuko.shared.domain.welfare.usecase

import arrow.core.Either
import arrow.core.left
import arrow.core.right
import com.yy.myuko.shared.domain.auth.model.LoginState
import com.yy.myuko.shared.domain.welfare.WelfareRepository
import com.yy.myuko.shared.domain.welfare.error.WelfareError
import com.yy.myuko.shared.domain.welfare.model.WatchDurationProgress
import com.yy.myuko.shared.domain.welfare.model.WatchDurationRewardType
import java.lang.reflect.Proxy
import java.util.Collections
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The watch-time queue: reports capped at 90 s, network failures resent under one report id, an account change drops what was queued. */
@RunWith(RobolectricTestRunner::class)
class ReportWatchDurationUseCaseTest {
    /**
     * Starts logged in as u1; the second test switches it to u2 to change accounts under the
     * reporter.
     */
    private val login = MutableStateFlow<LoginState>(LoginState.LoggedIn("u1"))
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Default)
    /**
     * Synchronized because the reporter runs in a scope on Dispatchers.Default, so calls can
     * arrive off the test thread while the test reads the list.
     */
    private val sent = Collections.synchronizedList(mutableListOf<Triple<String, String, Int>>())
    /**
     * Counts down once per call; while it is still positive the call fails.
     */
    private var failures = 0

    /**
     * Any other repository method fails the check, so a passing test shows that only
     * reportWatchProgress was used. Its arguments are recorded as watch id, report id and seconds.
     */
    private val repository = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(WelfareRepository::class.java)) { _, m, args ->
        check(m.name == "reportWatchProgress") { "not used: ${m.name}" }
        sent += Triple(args[0] as String, args[1] as String, args[2] as Int)
        // Post-decrement: with failures = 1, the first call sees 1 > 0 and fails, leaving 0; the
        // next call sees 0 > 0 and succeeds.
        if (failures-- > 0) WelfareError.NetworkFailed("reset").left()
        else WatchDurationProgress(sent.sumOf { it.third }.toLong(), 600, false, WatchDurationRewardType.Coin, 0.0, true).right()
    } as WelfareRepository

    /**
     * A zero retry delay makes the resend after a failure immediate.
     */
    private val reporter = ReportWatchDurationUseCase(repository, login, scope, retryDelayMillis = { 0L })

    /**
     * Cancelling the scope stops any reporter work that is still running, so it cannot reach the
     * next test.
     */
    @After
    fun tearDown() = scope.cancel()

    @Test
    fun aLongSegmentGoesOutIn90SecondReportsAndAFailedOneIsResentUnderItsId() = runBlocking {
        failures = 1
        val ticket = reporter.enqueue(WatchDurationAccountSession("u1"), "watch-1", 150)!!
        // The cast fails the test unless the queued work ends in Right.
        val progress = reporter.reportQueued(ticket) as Either.Right
        // 150 s becomes 90 + 60; the first 90 appears twice because its first send failed.
        assertEquals(listOf(90, 90, 60), sent.map { it.third })
        // The failed first report was sent again with the same report id, then the rest under a new one.
        assertEquals(sent[0].second, sent[1].second)
        // Every call carries the watch id given to enqueue.
        assertTrue(sent[2].second != sent[1].second && sent.all { it.first == "watch-1" })
        // 90 + 90 + 60 = 240: the proxy also sums the failed attempt, so the figure counts more
        // than the 150 s watched.
        assertEquals(240L, progress.value!!.watchedSeconds)
    }

    @Test
    fun anotherAccountsSegmentIsRefusedAndAnAccountChangeDropsTheQueue() = runBlocking {
        // The session's account u2 does not match the logged-in u1, so enqueue returns null
        // instead of a ticket.
        assertNull(reporter.enqueue(WatchDurationAccountSession("u2"), "watch-1", 30))
        val ticket = reporter.enqueue(WatchDurationAccountSession("u1"), "watch-1", 30)!!
        // Switching the login flow is how the account change reaches the reporter.
        login.value = LoginState.LoggedIn("u2")
        // The next segment is taken for the new account; the first one's ticket is void.
        assertNotNull(reporter.enqueue(WatchDurationAccountSession("u2"), "watch-2", 10))
        // The ticket from before the switch now yields Left.
        assertTrue(reporter.reportQueued(ticket).isLeft())
        // At this point no report for either segment has reached the repository.
        assertTrue(sent.isEmpty())
    }
}
