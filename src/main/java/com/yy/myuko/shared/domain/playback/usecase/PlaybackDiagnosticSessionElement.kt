/*
 * Coroutine context element that carries a diagnostic session id and an optional callback taking
 * an operation name and an error; the companion Key retrieves it from a context.
 */
package com.yy.myuko.shared.domain.playback.usecase

import com.yy.myuko.business.base.error.DomainError
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

internal class PlaybackDiagnosticSessionElement(
    val sessionId: String,
    val onRequestFailure: ((operation: String, error: DomainError) -> Unit)? = null
) : AbstractCoroutineContextElement(Key) {
    companion object Key : CoroutineContext.Key<PlaybackDiagnosticSessionElement>
}
