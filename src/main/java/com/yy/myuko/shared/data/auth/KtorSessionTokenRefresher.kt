/*
 * Refreshes the access token over HTTP, retrying short-lived failures, then saving the new tokens,
 * clearing the session or leaving it alone depending on the outcome. performTokenRefresh runs
 * refreshAndSave under NonCancellable. refreshAndSave picks the refresh token, calls UserAuthApi,
 * retries transient errors, and sorts the final error with the DomainError extensions below. Every
 * outcome goes to AuthSessionManager and to two loggers tagged with the TokenRefreshTrigger name
 * taken from the coroutine context.
 */
package com.yy.myuko.shared.data.auth

import co.touchlab.kermit.Logger
import com.yy.myuko.business.base.error.DomainError
import com.yy.myuko.business.base.rdic.isServerBusinessCode
import com.yy.myuko.component.ktor.addressing.rdic.SemanticInvoker
import com.yy.myuko.core.platform.logger
import com.yy.myuko.shared.data.auth.api.UserAuthApi
import com.yy.myuko.shared.data.auth.model.RefreshTokenApiRequest
import io.ktor.client.HttpClient
import io.ktor.client.request.HttpRequestBuilder
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import kotlin.coroutines.coroutineContext

/** Token 刷新链路日志。 */
val tokenRefreshLogger: Logger = logger("TokenRefresh")

/**
 * Receives one line per transient retry, with the attempt number, alongside the general refresh
 * log.
 */
val refresh401FixLogger: Logger = logger("Refresh401Fix")

/** 瞬时故障退避重试间隔（毫秒）。 */
private val TRANSIENT_REFRESH_RETRY_DELAYS_MS = longArrayOf(500L, 1_000L)

/**
 * 无网/DNS 失败视为离线刷新失败。
 */
fun DomainError.isOfflineRefreshFailure(): Boolean =
    this is DomainError.Network.NoConnection || this is DomainError.Network.DNS

/**
 * 刷新被拒（会话作废信号）的鉴权码，仅在为服务端业务码时生效。
 */
private val REFRESH_REJECTED_CODES = setOf(401, 4011, 4013, 4014, 4015, 4016, 4017, 4018, 4019, 4209)

/**
 * Code passed to clearSessionIfCurrent: an Http error keeps its own code, Unauthorized becomes
 * 401, and any other error gives null.
 */
private fun DomainError.rejectedCode(): Int? = when (this) {
    is DomainError.Network.Http -> code
    is DomainError.Network.Unauthorized -> 401
    else -> null
}

/**
 * Only a server business-code Http error supplies its description; every other case yields an
 * empty string.
 */
private fun DomainError.rejectedMessage(): String = when (this) {
    is DomainError.Network.Http ->
        if (isServerBusinessCode()) description else ""
    else -> ""
}

/**
 * Unauthorized always counts as a rejection, but an Http error counts only if its code is in the
 * set and it is a server business code, so a transport-level Http 401 is not a rejection.
 */
private fun DomainError.isRefreshTokenRejected(): Boolean = when (this) {
    is DomainError.Network.Http -> code in REFRESH_REJECTED_CODES && isServerBusinessCode()
    is DomainError.Network.Unauthorized -> true
    else -> false
}

/**
 * Log label, for example "4011" for a business code, "401(transport)" otherwise, or the error's
 * class name such as "Timeout".
 */
private fun DomainError.refreshLogCode(): String = when (this) {
    is DomainError.Network.Http ->
        if (isServerBusinessCode()) code.toString() else "$code(transport)"
    else -> this::class.simpleName ?: "unknown"
}

/**
 * None of these cases overlap the rejection rules, so a failure is never both transient and
 * rejected.
 */
fun DomainError.isTransientRefreshFailure(): Boolean = when (this) {
    is DomainError.Network.Http -> code in 500..599
    is DomainError.Network.Timeout -> true
    is DomainError.Network.NoConnection -> true
    is DomainError.Network.DNS -> true
    else -> false
}

/**
 * 在 [NonCancellable] 上下文中刷新令牌。
 *
 * 流程：
 * 1. 优先使用传入的 refreshToken，否则读取已存储的 refreshToken，调用 [UserAuthApi.refreshToken]
 * 2. 成功则在会话未变更时保存新令牌
 * 3. **瞬时故障**（5xx/超时/无网）按 [TRANSIENT_REFRESH_RETRY_DELAYS_MS] 短退避重试
 * 4. 拒绝型失败 → `clearSessionIfCurrent` 清空会话；返回 null
 */
suspend fun performTokenRefresh(
    client: HttpClient,
    authSessionManager: AuthSessionManager,
    preferredRefreshToken: String?,
    rdicInvoker: SemanticInvoker? = null,
    markRequest: HttpRequestBuilder.() -> Unit = {},
): String? = withContext(NonCancellable) {
    // NonCancellable lets the call and the save finish even if the caller's coroutine is cancelled
    // midway.
    refreshAndSave(authSessionManager, preferredRefreshToken, rdicInvoker, markRequest)
}

private suspend fun refreshAndSave(
    authSessionManager: AuthSessionManager,
    preferredRefreshToken: String?,
    rdicInvoker: SemanticInvoker?,
    markRequest: HttpRequestBuilder.() -> Unit,
): String? {
    // 优先使用调用方传入的 RT，否则读取已存储的 RT。
    val refreshToken = preferredRefreshToken ?: authSessionManager.readRefreshToken()
    if (refreshToken == null) {
        return null
    }
    // A blank token is refused here as well, so no request is made with an empty value.
    if (refreshToken.isBlank()) {
        return null
    }

    // Without a trigger element in the context, logs use the tag "ktor".
    val trigger = coroutineContext[TokenRefreshTrigger]
    val tag = trigger?.name ?: "ktor"

    val request = RefreshTokenApiRequest(refreshToken, null)
    val api = UserAuthApi(rdicInvoker, authSessionManager)

    var result = api.refreshToken(request, markRequest)
    var attempt = 0
    // One retry per delay: a 503, then a timeout, then success waits 500 ms and then 1000 ms,
    // making three calls in all.
    for (delayMs in TRANSIENT_REFRESH_RETRY_DELAYS_MS) {
        // A null left side means the call succeeded, so retrying stops.
        val failure = result.leftOrNull() ?: break
        if (!failure.isTransientRefreshFailure()) break
        tokenRefreshLogger.i {
            "TokenRefresh result=retry code=${failure.refreshLogCode()} trigger=$tag delayMs=$delayMs"
        }
        attempt++
        refresh401FixLogger.i {
            "refresh401fix retry attempt=$attempt reason=${failure.refreshLogCode()} delayMs=$delayMs trigger=$tag"
        }
        delay(delayMs)
        result = api.refreshToken(request, markRequest)
    }

    // After both retries fail, result still holds the last transient error.
    val apiData = result.getOrNull()
    if (apiData == null) {
        val failure = result.leftOrNull()
        val rejected = failure?.isRefreshTokenRejected() == true

        // The offline flag is true only for NoConnection and DNS failures.
        if (!rejected && failure != null && failure.isTransientRefreshFailure()) {
            authSessionManager.notifyRefreshNetworkFailure(
                failure.refreshLogCode(),
                failure.isOfflineRefreshFailure(),
            )
        }

        // 非拒绝型失败不清空会话，仅返回 null。
        var cleared = false
        if (rejected) {
            val code = failure?.rejectedCode()
            val message = failure?.rejectedMessage()
            // The boolean result is kept only for the log line.
            cleared = authSessionManager.clearSessionIfCurrent(
                refreshToken,
                code,
                message ?: "",
            )
        }

        tokenRefreshLogger.i { "TokenRefresh result=${if (rejected) "rejected" else "failed"} code=${failure?.refreshLogCode()} trigger=$tag cleared=$cleared" }
        return null
    }

    // The refresh token that was sent is passed first.
    val saved = authSessionManager.saveRefreshedSessionIfCurrent(
        refreshToken,
        apiData.token,
        apiData.refreshToken,
        apiData.expireTime,
        apiData.refreshExpireTime,
    )
    if (saved) {
        authSessionManager.notifyRefreshSucceeded()
    }

    tokenRefreshLogger.i { "TokenRefresh result=${if (saved) "ok" else "stale"} trigger=$tag" }
    // A false save returns null, so callers receive a token only when it was stored.
    return if (saved) apiData.token else null
}
