/*
 * Tests two startup helpers. The auth-gate trace times how long login state stays Unknown and logs
 * that wait once. The fallback cover refresh puts an image URL into a state flow, first from the
 * cache and then from the remote source.
 */
package com.yy.myuko.shared.presentation.app

import com.yy.myuko.shared.domain.auth.model.LoginState
import com.yy.myuko.shared.domain.config.AppUiConfigRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.test.runTest
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

// Robolectric: runTest looks for Android's main dispatcher, which a plain JVM can't initialise
@RunWith(RobolectricTestRunner::class)
class AppStartupRulesTest {
    @Test
    fun authGateLogsTheUnknownWaitOnceWithItsResult() {
        var now = 100L
        val lines = mutableListOf<String>()
        // The clock and the log sink are injected, so the test sets the time and reads the emitted
        // lines.
        val trace = AuthStartupGateTrace(elapsedMillis = { now }, emit = { lines += it })
        trace.onLoginState(LoginState.Unknown)
        now = 350L
        // 350 − 100 = 250 ms spent in Unknown, logged together with the result it ended in.
        trace.onLoginState(LoginState.LoggedIn("u1"))
        now = 900L
        // A later state change emits nothing more, so exactly one line exists.
        trace.onLoginState(LoginState.LoggedOut)
        assertEquals(listOf("auth_gate_unknown_ms=250 result=logged_in blocked=true"), lines)
    }

    @Test
    fun fallbackCoverTakesTheCacheOnlyWhileEmptyThenTheRemote() = runTest {
        val repository = object : AppUiConfigRepository {
            override suspend fun resolveFallbackCoverImageUrl() = "remote"
            override suspend fun cachedFallbackCoverImageUrl() = "cache"
        }
        // Case 1: an empty sink gets the cached URL, then the remote one. Case 2: a sink that
        // already shows a URL skips the cache and goes straight to the remote one.
        for ((start, expected) in listOf(null to listOf(null, "cache", "remote"), "shown" to listOf("shown", "remote"))) {
            val sink = MutableStateFlow(start)
            val seen = mutableListOf<String?>()
            // An Unconfined collector records each value as it is set, so an intermediate value
            // cannot be conflated away before the collector reads it.
            val collector = backgroundScope.launch(Dispatchers.Unconfined) { sink.collect { seen += it } }
            // join waits until the refresh coroutine has made all its writes.
            launchFallbackCoverImageRefresh(this, repository, sink).join()
            collector.cancel()
            assertEquals(expected, seen)
        }
    }
}
