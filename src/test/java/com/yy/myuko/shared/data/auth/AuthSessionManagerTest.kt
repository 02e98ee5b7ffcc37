/*
 * Exercises AuthSessionManager over AuthSettings on the app's SharedPreferences, with a clock that
 * reads the now field. Within a test, each call to settings() opens the same stored preferences,
 * so a second manager sees what the first persisted. Writes that must hold the config-sync lock
 * are made inside withConfigSyncLock. The tests move time by changing now.
 */
package com.yy.myuko.shared.data.auth

import com.russhwolf.settings.SharedPreferencesSettings
import com.yy.myuko.shared.data.auth.local.AuthSettings
import com.yy.myuko.shared.data.auth.local.createAuthTokenCommitter
import com.yy.myuko.shared.domain.auth.model.LoginState
import com.yy.myuko.shared.domain.auth.model.SessionInvalidationReason
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** Session rules of AuthSessionManager over the app's own SharedPreferences-backed AuthSettings. */
@RunWith(RobolectricTestRunner::class)
class AuthSessionManagerTest {
    private val app = RuntimeEnvironment.getApplication()
    private val factory = SharedPreferencesSettings.Factory(app)
    /**
     * A time in epoch milliseconds; dividing by 1,000 gives the seconds used for token expiry.
     */
    private var now = 1_000_000_000_000L

    private fun settings() = AuthSettings(factory, createAuthTokenCommitter(app))
    /**
     * The clock lambda reads now on each call, so later changes to now are seen by a manager that
     * already exists.
     */
    private fun manager(settings: AuthSettings = settings()) = AuthSessionManager(settings) { now }

    /**
     * Saves a session for user with the access token expiring 1,800 s after now and the refresh
     * token 86,400 s after now. At the starting clock these are 1,000,001,800 and 1,000,086,400.
     */
    private suspend fun AuthSessionManager.login(user: String, token: String = "at-$user", refresh: String = "rt-$user") =
        withConfigSyncLock {
            saveAuthenticatedSessionWhileConfigSyncLocked(token, refresh, now / 1000 + 1_800, now / 1000 + 86_400, user)
        }

    @Test
    fun loginIsRestoredByANewManagerAndEachLoginIsANewGeneration() = runBlocking {
        val first = manager()
        assertEquals(LoginState.LoggedOut, first.loginState.value)
        first.login("u1")
        val generation = (first.loginState.value as LoginState.LoggedIn).sessionGeneration
        first.login("u1", token = "at-2")
        // A second login by the same user keeps the user id and raises the generation by exactly
        // one.
        assertEquals(LoginState.LoggedIn("u1", generation + 1), first.loginState.value)

        val restored = manager()
        // A manager over freshly opened settings restores the same user, generation and access
        // token from storage.
        assertEquals(LoginState.LoggedIn("u1", generation + 1), restored.loginState.value)
        assertEquals("at-2", restored.readBearerTokens()?.accessToken)
    }

    @Test
    fun refreshedTokensAreKeptOnlyWhileTheirRefreshTokenIsCurrent() = runBlocking {
        val manager = manager()
        manager.login("u1")
        // A refresh is stored only if the refresh token presented matches the stored one, rt-u1; a
        // stale token is refused and nothing changes.
        assertFalse(manager.saveRefreshedSessionIfCurrent("stale", "at-x", "rt-x", null, null))
        assertTrue(manager.saveRefreshedSessionIfCurrent("rt-u1", "at-new", "rt-new", null, null))
        assertEquals("at-new", manager.readBearerTokens()?.accessToken)
        assertEquals("rt-new", manager.readRefreshToken())
        // The refresh leaves the state LoggedIn for u1.
        assertEquals(LoginState.LoggedIn("u1", (manager.loginState.value as LoginState.LoggedIn).sessionGeneration), manager.loginState.value)
    }

    @Test
    fun aRejectedRefreshLogsOutAndLeavesOneInvalidationToAcknowledge() = runBlocking {
        val manager = manager()
        manager.login("u1")
        // A non-matching refresh token leaves the session in place.
        assertFalse(manager.clearSessionIfCurrent("other", 4011, "x"))
        assertTrue(manager.clearSessionIfCurrent("rt-u1", 4011, "expired"))
        assertEquals(LoginState.LoggedOut, manager.loginState.value)
        val pending = manager.pendingSessionInvalidation.value!!
        assertEquals(SessionInvalidationReason.RefreshRejected, pending.reason)
        assertEquals(4011, pending.code)
        // Acknowledging any id but the pending one leaves the invalidation pending; only its own
        // id clears it.
        manager.acknowledgeSessionInvalidation(pending.id + 1)
        assertEquals(pending, manager.pendingSessionInvalidation.value)
        manager.acknowledgeSessionInvalidation(pending.id)
        assertNull(manager.pendingSessionInvalidation.value)
    }

    @Test
    fun anExpiringTokenIsRenewedOnceByTheAttachedRefresher() = runBlocking {
        val manager = manager()
        manager.login("u1")
        var calls = 0
        // The refresher counts its calls and saves a renewed access token, keeping rt-u1 by
        // passing null for the refresh token, with an expiry 1,800 s after the clock at call time.
        manager.attachTokenRefresher(object : SessionTokenRefresher {
            override suspend fun refresh(trigger: String): String? {
                calls++
                manager.saveRefreshedSessionIfCurrent("rt-u1", "at-renewed", null, now / 1000 + 1_800, null)
                return "at-renewed"
            }
        })
        // At the login time the token is far from expiry, so reading it triggers no refresh.
        assertEquals("at-u1", manager.rdicReadAccessToken())
        assertEquals(0, calls)
        now += 1_790_000L // ten seconds before expiry, inside the renewal margin
        // Within the margin, the read renews first and returns the new token, while the refresh
        // token stays rt-u1.
        assertEquals("at-renewed", manager.rdicReadAccessToken())
        assertEquals("rt-u1", manager.readRefreshToken())
        // renewIfNeeded returns true while calls stays at 1, so the token renewed at the advanced
        // clock is not refreshed a second time.
        assertTrue(manager.renewIfNeeded())
        assertEquals(1, calls)
    }

    @Test
    fun aLegacyTokenKeepsTheStateUnknownUntilItsExchangeEnds() = runBlocking {
        val settings = settings()
        // Only a legacy token is stored, and there is no session.
        settings.saveLegacyToken("legacy")
        val manager = manager(settings)
        // The state stays Unknown rather than LoggedOut while a legacy token is waiting to be
        // exchanged.
        assertEquals(LoginState.Unknown, manager.loginState.value)
        assertEquals("legacy", manager.readLegacyTokenForExchange())
        // An exchange is saved only for the legacy token it was made from, and saving it consumes
        // that token.
        assertFalse(manager.saveExchangedSessionIfCurrent("other", "at", "rt", null, null, "u9"))
        assertTrue(manager.saveExchangedSessionIfCurrent("legacy", "at", "rt", null, null, "u9"))
        assertNull(manager.readLegacyTokenForExchange())
        // The LoggedIn state appears only once the exchange attempt is finished.
        manager.finishLegacyExchangeAttempt()
        assertTrue(manager.loginState.value is LoginState.LoggedIn)

        // clearSession removes the session the exchange just stored in the same preferences,
        // leaving only legacy-2 for the next manager.
        val noSession = AuthSettings(SharedPreferencesSettings.Factory(app)).also {
            it.clearSession()
            it.saveLegacyToken("legacy-2")
        }
        val other = manager(noSession)
        other.discardLegacyTokenIfCurrent("legacy-2")
        other.finishLegacyExchangeAttempt()
        // With the legacy token discarded and no session stored, finishing the attempt settles on
        // LoggedOut.
        assertEquals(LoginState.LoggedOut, other.loginState.value)
    }
}
