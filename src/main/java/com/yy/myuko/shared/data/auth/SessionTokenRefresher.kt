package com.yy.myuko.shared.data.auth

import co.touchlab.kermit.Logger
import com.yy.myuko.component.ktor.addressing.rdic.RdicInvoker
import com.yy.myuko.core.platform.logger
import io.ktor.client.HttpClient
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.withContext

/** Log of the renewals that run before use (foreground, pre-request). */
val tokenRenewLogger: Logger = logger("TokenRenew")

/** Names the cause of a token refresh in the refresh logs; read from the coroutine context. */
class TokenRefreshTrigger(val name: String) : AbstractCoroutineContextElement(TokenRefreshTrigger) {
    companion object Key : CoroutineContext.Key<TokenRefreshTrigger>
}

/** Refreshes the session's access token; gives the new token, or null when none was stored. */
interface SessionTokenRefresher {
    suspend fun refresh(trigger: String): String?
}

/**
 * The refresher that [AuthSessionManager] uses for its renewals: [performTokenRefresh] over the
 * RDIC invoker, with the HTTP client for the request marks.
 */
class KtorSessionTokenRefresher(
    private val httpClient: () -> HttpClient,
    private val authSessionManager: AuthSessionManager,
    private val rdicInvoker: () -> RdicInvoker?,
) : SessionTokenRefresher {
    override suspend fun refresh(trigger: String): String? =
        withContext(TokenRefreshTrigger(trigger)) {
            performTokenRefresh(httpClient(), authSessionManager, null, rdicInvoker())
        }
}
