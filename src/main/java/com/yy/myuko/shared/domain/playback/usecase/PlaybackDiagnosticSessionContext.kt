/*
 * Carries a playback diagnostic session through the coroutine context.
 * withPlaybackDiagnosticSession installs a PlaybackDiagnosticSessionElement built from an id, and
 * code inside reads it with currentPlaybackDiagnosticSessionElement.
 * recordingPlaybackRequestFailure reports a failed Either to that element's onRequestFailure
 * callback. Without a session, blocks run unchanged and failures are not reported.
 */
package com.yy.myuko.shared.domain.playback.usecase

import arrow.core.Either
import com.yy.myuko.business.base.error.DomainError
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.withContext

/** 会话标识：1..64 位字母、数字、下划线或连字符。 */
internal val PlaybackSessionIdPattern = Regex("[A-Za-z0-9_-]{1,64}")

/** 会话里最近一次失败的请求：[kind] 为失败类别，[code]/[message] 取自 HTTP 错误。 */
data class PlaybackRequestFailure(
    val op: String,
    val kind: String,
    val code: Int?,
    val message: String?,
    val traceId: String?,
    val atMs: Long,
)

/** [block] 的结果与它运行时所在的诊断会话（没有会话时为 null）。 */
data class PlaybackDiagnosticSessionBoundResult<out T>(
    val sessionId: String?,
    val value: T,
)

/** 当前协程所在的诊断会话。 */
internal suspend fun currentPlaybackDiagnosticSessionElement(): PlaybackDiagnosticSessionElement? =
    currentCoroutineContext()[PlaybackDiagnosticSessionElement]

/** 在 [element] 的诊断会话内执行 [block]；为 null 时原样执行。 */
internal suspend fun <T> withPlaybackDiagnosticSession(
    element: PlaybackDiagnosticSessionElement?,
    block: suspend () -> T,
): T = if (element == null) block() else withContext(element) { block() }

/** 在 [sessionId] 的诊断会话内执行 [block]；为 null 时原样执行。 */
suspend fun <T> withPlaybackDiagnosticSession(sessionId: String?, block: suspend () -> T): T =
    if (sessionId == null) block() else withPlaybackDiagnosticSession(PlaybackDiagnosticSessionElement(sessionId), block)

/** 失败时记到当前诊断会话（有的话），结果原样返回。 */
suspend fun <T> Either<DomainError, T>.recordingPlaybackRequestFailure(operation: String): Either<DomainError, T> {
    // Only a Left is reported, with the operation name and the error. When there is no session or
    // no callback, nothing happens and the same Either is returned.
    if (this is Either.Left) {
        currentPlaybackDiagnosticSessionElement()?.onRequestFailure?.invoke(operation, value)
    }
    return this
}
