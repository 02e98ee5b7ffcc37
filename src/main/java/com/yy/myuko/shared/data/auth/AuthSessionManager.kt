package com.yy.myuko.shared.data.auth

import com.yy.myuko.business.base.rdic.RdicSessionAuthority
import com.yy.myuko.core.platform.currentTimeMillis
import com.yy.myuko.core.platform.logger
import com.yy.myuko.shared.data.auth.local.AuthSettings
import com.yy.myuko.shared.domain.auth.AccessTokenRenewer
import com.yy.myuko.shared.domain.auth.AuthSessionEventRepository
import com.yy.myuko.shared.domain.auth.model.LoginState
import com.yy.myuko.shared.domain.auth.model.SessionInvalidation
import com.yy.myuko.shared.domain.auth.model.SessionInvalidationReason
import io.ktor.client.plugins.auth.providers.BearerTokens
import java.util.concurrent.atomic.AtomicLong
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/** A refresh that failed for network reasons: [code] is its log code, [offline] no connection or DNS. */
data class RefreshNetworkFailureNotice(
    val code: String,
    val offline: Boolean,
)

/**
 * Owns the session: tokens in [AuthSettings], the [loginState] derived from them, renewal of the
 * access token through the attached [SessionTokenRefresher], and the session invalidations that the
 * UI has not yet acknowledged. The "IfCurrent" writes only act while the token they were computed
 * from is still the stored one, so a late answer never overwrites a newer session.
 */
class AuthSessionManager(
    private val settings: AuthSettings,
    private val clock: () -> Long = { currentTimeMillis() },
) : RdicSessionAuthority, AuthSessionEventRepository, AccessTokenRenewer {
    private val log = logger("AuthSession")
    private val stateLock = Mutex()
    private val configSyncLock = Mutex()
    private val renewLock = Mutex()
    private val invalidationIds = AtomicLong(0L)

    @Volatile
    private var tokenRefresher: SessionTokenRefresher? = null

    private val _loginState = MutableStateFlow(restoredLoginState())
    val loginState: StateFlow<LoginState> = _loginState.asStateFlow()

    private val _refreshNetworkFailureNotices = MutableSharedFlow<RefreshNetworkFailureNotice>(
        extraBufferCapacity = 8,
        onBufferOverflow = BufferOverflow.DROP_OLDEST,
    )

    /** One item for each refresh that failed for network reasons (not for rejections). */
    val refreshNetworkFailureNotices: SharedFlow<RefreshNetworkFailureNotice> =
        _refreshNetworkFailureNotices.asSharedFlow()

    private val _pendingSessionInvalidation = MutableStateFlow<SessionInvalidation?>(null)
    override val pendingSessionInvalidation: StateFlow<SessionInvalidation?> =
        _pendingSessionInvalidation.asStateFlow()

    /** A stored session counts as logged in; a legacy token alone leaves the state unknown until its exchange. */
    private fun restoredLoginState(): LoginState {
        val token = settings.token
        val userId = settings.userId
        return when {
            !token.isNullOrBlank() && !userId.isNullOrBlank() ->
                LoginState.LoggedIn(userId, settings.sessionGeneration)
            !settings.legacyToken.isNullOrBlank() -> LoginState.Unknown
            else -> LoginState.LoggedOut
        }
    }

    fun attachTokenRefresher(refresher: SessionTokenRefresher) {
        tokenRefresher = refresher
    }

    override suspend fun rdicReadAccessToken(): String? {
        renewBeforeUse("preRequest")
        return settings.token
    }

    fun readBearerTokens(): BearerTokens? {
        val token = settings.token?.takeIf { it.isNotBlank() } ?: return null
        return BearerTokens(token, settings.refreshToken)
    }

    fun readRefreshToken(): String? = settings.refreshToken?.takeIf { it.isNotBlank() }

    /** True while the access token is stored and not within [RENEW_MARGIN_MS] of its expiry. */
    private fun accessTokenFresh(): Boolean {
        if (settings.token.isNullOrBlank()) return false
        val expireAt = settings.expireAtMs ?: return true
        val effective = AccessTokenDebugTtl.INSTANCE.effectiveExpireAtMs(expireAt, AccessTokenDebugTtl.INSTANCE.currentTtlMs)
        return clock() < effective - RENEW_MARGIN_MS
    }

    /**
     * Renews the access token when it is about to expire. Gives true when a usable access token is
     * held afterwards. [trigger] and [op] name the cause in the log.
     */
    suspend fun renewBeforeUse(trigger: String, op: String? = null): Boolean {
        if (accessTokenFresh()) return true
        if (readRefreshToken() == null) return !settings.token.isNullOrBlank()
        val refresher = tokenRefresher ?: return !settings.token.isNullOrBlank()
        return renewLock.withLock {
            // Another caller may have renewed while this one waited.
            if (accessTokenFresh()) return@withLock true
            val renewed = try {
                refresher.refresh(trigger)
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                tokenRenewLogger.w { "TokenRenew trigger=$trigger op=${op.orEmpty()} error=${e::class.simpleName}" }
                null
            }
            tokenRenewLogger.i { "TokenRenew trigger=$trigger op=${op.orEmpty()} renew=${renewed != null}" }
            renewed != null || accessTokenFresh()
        }
    }

    override suspend fun renewIfNeeded(): Boolean = renewBeforeUse("renewer")

    fun notifyRefreshNetworkFailure(code: String, offline: Boolean) {
        _refreshNetworkFailureNotices.tryEmit(RefreshNetworkFailureNotice(code, offline))
    }

    fun notifyRefreshSucceeded() {
        log.d { "session refreshed" }
    }

    /** Clears the session when [refreshToken] is still the stored one; a rejection becomes a pending invalidation. */
    suspend fun clearSessionIfCurrent(refreshToken: String, code: Int?, message: String): Boolean =
        stateLock.withLock {
            if (settings.refreshToken != refreshToken) return@withLock false
            settings.clearSession()
            _loginState.value = LoginState.LoggedOut
            _pendingSessionInvalidation.value = SessionInvalidation(
                id = invalidationIds.incrementAndGet(),
                reason = SessionInvalidationReason.RefreshRejected,
                code = code,
                message = message,
            )
            true
        }

    /** Stores refreshed tokens when [oldRefreshToken] is still the stored refresh token; the user stays. */
    suspend fun saveRefreshedSessionIfCurrent(
        oldRefreshToken: String,
        newToken: String,
        newRefreshToken: String?,
        newExpireTime: Long?,
        newRefreshExpireTime: Long?,
    ): Boolean = stateLock.withLock {
        if (settings.refreshToken != oldRefreshToken || newToken.isBlank()) return@withLock false
        settings.saveSession(
            token = newToken,
            refreshToken = newRefreshToken?.takeIf { it.isNotBlank() } ?: oldRefreshToken,
            expireAtMs = newExpireTime.toEpochMs(),
            refreshExpireAtMs = newRefreshExpireTime.toEpochMs() ?: settings.refreshExpireAtMs,
            userId = settings.userId,
            newSession = false,
        )
        true
    }

    /** Runs [block] while no other session change that holds this lock runs (login, logout, config sync). */
    suspend fun <T> withConfigSyncLock(block: suspend () -> T): T = configSyncLock.withLock { block() }

    /** Stores a new session (login, register); call inside [withConfigSyncLock]. */
    suspend fun saveAuthenticatedSessionWhileConfigSyncLocked(
        newToken: String,
        newRefreshToken: String?,
        newExpireTime: Long?,
        newRefreshExpireTime: Long?,
        newUserId: String,
    ) {
        stateLock.withLock { storeNewSession(newToken, newRefreshToken, newExpireTime, newRefreshExpireTime, newUserId) }
    }

    private fun storeNewSession(
        newToken: String,
        newRefreshToken: String?,
        newExpireTime: Long?,
        newRefreshExpireTime: Long?,
        newUserId: String,
    ) {
        settings.saveSession(
            token = newToken,
            refreshToken = newRefreshToken,
            expireAtMs = newExpireTime.toEpochMs(),
            refreshExpireAtMs = newRefreshExpireTime.toEpochMs(),
            userId = newUserId,
            newSession = true,
        )
        settings.clearLegacyToken()
        _pendingSessionInvalidation.value = null
        _loginState.value = LoginState.LoggedIn(newUserId, settings.sessionGeneration)
    }

    /** Logout: removes the session; call inside [withConfigSyncLock]. */
    suspend fun clearSessionWhileConfigSyncLocked() {
        stateLock.withLock {
            settings.clearSession()
            _loginState.value = LoginState.LoggedOut
        }
    }

    /** The token of an older app version, when one waits for its exchange and no session exists. */
    fun readLegacyTokenForExchange(): String? =
        settings.legacyToken?.takeIf { it.isNotBlank() && settings.token.isNullOrBlank() }

    suspend fun discardLegacyTokenIfCurrent(legacyToken: String) {
        stateLock.withLock {
            if (settings.legacyToken == legacyToken) settings.clearLegacyToken()
        }
    }

    /** Stores the session got for [oldLegacyToken] when that token is still the stored one. */
    suspend fun saveExchangedSessionIfCurrent(
        oldLegacyToken: String,
        newToken: String,
        newRefreshToken: String?,
        newExpireTime: Long?,
        newRefreshExpireTime: Long?,
        newUserId: String,
    ): Boolean = stateLock.withLock {
        if (settings.legacyToken != oldLegacyToken) return@withLock false
        storeNewSession(newToken, newRefreshToken, newExpireTime, newRefreshExpireTime, newUserId)
        true
    }

    /** Ends the unknown state that a legacy token left: logged in when a session is stored, else logged out. */
    suspend fun finishLegacyExchangeAttempt() {
        stateLock.withLock {
            if (_loginState.value is LoginState.Unknown) {
                val token = settings.token
                val userId = settings.userId
                _loginState.value = if (!token.isNullOrBlank() && !userId.isNullOrBlank()) {
                    LoginState.LoggedIn(userId, settings.sessionGeneration)
                } else {
                    LoginState.LoggedOut
                }
            }
        }
    }

    override fun acknowledgeSessionInvalidation(id: Long) {
        _pendingSessionInvalidation.compareAndSet(
            _pendingSessionInvalidation.value?.takeIf { it.id == id } ?: return,
            null,
        )
    }

    companion object {
        /** Renewal starts this long before the access token expires. */
        const val RENEW_MARGIN_MS: Long = 60_000L

        /** Server times below this are seconds, above it milliseconds. */
        private const val SECONDS_LIMIT = 100_000_000_000L

        private fun Long?.toEpochMs(): Long? = when {
            this == null || this <= 0L -> null
            this < SECONDS_LIMIT -> this * 1000L
            else -> this
        }
    }
}
