/*
 * Keeps diagnostic sessions by id, plus at most one active session id, all behind one lock.
 * startOrReuse and ensureEpisode return the active session when it matches, and otherwise create
 * and activate a new one. withActiveSessionBinding runs a block with a context element whose
 * failure callback writes into that session. deactivate only clears the active pointer, but remove
 * also drops the session data, so recording traces and failures still works after deactivate.
 */
package com.yy.myuko.shared.domain.playback.usecase

import com.yy.myuko.business.base.error.DomainError
import kotlin.random.Random

internal class PlaybackDiagnosticSessionStore(
    private val sampleRate: Double = 0.05,
    private val randomValue: () -> Double = { Random.nextDouble() },
    private val nowMs: () -> Long = { System.currentTimeMillis() }
) {
    private val lock = Any()
    private var activeSessionId: String? = null
    private val sessions = mutableMapOf<String, PlaybackDiagnosticSession>()

    init {
        // A rate outside 0..1, such as 1.5, throws IllegalArgumentException when the store is
        // constructed.
        require(sampleRate in 0.0..1.0) { "播放诊断采样率必须位于 0..1" }
    }

    fun activeSession(): PlaybackDiagnosticSession? = synchronized(lock) {
        currentSessionLocked()
    }

    suspend fun <T> withActiveSession(block: suspend () -> T): T =
        withActiveSessionBinding(block).value

    suspend fun <T> withActiveSessionBinding(block: suspend () -> T): PlaybackDiagnosticSessionBoundResult<T> {
        // The id is read once under the lock, but the block runs outside it, so failures go to
        // this id even if another session becomes active meanwhile.
        val sessionId = activeSession()?.sessionId
        val value = if (sessionId == null) {
            block()
        } else {
            val element = PlaybackDiagnosticSessionElement(
                sessionId = sessionId,
                onRequestFailure = { operation, error ->
                    recordRequestFailure(sessionId, operation, error)
                }
            )
            withPlaybackDiagnosticSession(element, block)
        }
        // The id is null when no session was active, and the block then ran without an element.
        return PlaybackDiagnosticSessionBoundResult(sessionId, value)
    }

    fun session(sessionId: String): PlaybackDiagnosticSession? = synchronized(lock) {
        sessions[sessionId]
    }

    fun startOrReuse(identity: String, boundaryKey: String, newSessionId: () -> String): PlaybackDiagnosticSession =
        synchronized(lock) {
            // Reuse compares only the boundary key, so a reused session keeps its earlier
            // identity; newSessionId is called only when a session is created.
            currentSessionLocked()
                ?.takeIf { it.boundaryKey == boundaryKey }
                ?: createSessionLocked(identity, boundaryKey, newSessionId())
        }

    fun ensureEpisode(identity: String, newSessionId: () -> String): PlaybackDiagnosticSession =
        synchronized(lock) {
            currentSessionLocked()
                ?.takeIf { it.identity == identity }
                ?: createSessionLocked(identity, "episode:$identity", newSessionId())
        }

    fun adoptEpisode(sessionId: String, identity: String) {
        synchronized(lock) {
            // Only the active session can be relabelled; any other id is ignored, and the boundary
            // key stays as it was.
            val session = currentSessionLocked()?.takeIf { it.sessionId == sessionId } ?: return
            sessions[sessionId] = session.copy(identity = identity)
        }
    }

    fun deactivate(sessionId: String) {
        synchronized(lock) {
            // Deactivating an older session leaves a newer active session in place.
            if (activeSessionId == sessionId) {
                activeSessionId = null
            }
        }
    }

    fun remove(sessionId: String) {
        synchronized(lock) {
            sessions.remove(sessionId)
            if (activeSessionId == sessionId) {
                activeSessionId = null
            }
        }
    }

    fun recordServerTrace(sessionId: String, traceId: String) {
        synchronized(lock) {
            val session = sessions[sessionId] ?: return
            // Move the trace id to the end and keep only the most recent ones
            val traceIds = (session.serverTraceIds - traceId + traceId).takeLast(10)
            sessions[sessionId] = session.copy(serverTraceIds = traceIds)
        }
    }

    fun recordRequestFailure(sessionId: String, op: String, error: DomainError) {
        synchronized(lock) {
            val session = sessions[sessionId] ?: return
            // Only Http errors give a status code; otherwise the detail falls back to an Unknown
            // error's message, or null.
            val http = error as? DomainError.Network.Http
            sessions[sessionId] = session.copy(
                lastRequestFailure = PlaybackRequestFailure(
                    op,
                    when (error) {
                        is DomainError.Network.Http -> "http"
                        is DomainError.Network.NoConnection -> "offline"
                        is DomainError.Network.Timeout -> "timeout"
                        is DomainError.Network.DNS -> "dns"
                        is DomainError.Network.SSL -> "ssl"
                        is DomainError.Network.Unauthorized -> "unauthorized"
                        DomainError.Serialization -> "decode"
                        else -> "other"
                    },
                    http?.code,
                    http?.description ?: (error as? DomainError.Unknown)?.message,
                    session.serverTraceIds.lastOrNull(),
                    nowMs()
                )
            )
        }
    }

    // The caller must hold lock.
    private fun currentSessionLocked(): PlaybackDiagnosticSession? =
        activeSessionId?.let { sessions[it] }

    private fun createSessionLocked(
        identity: String,
        boundaryKey: String,
        sessionId: String
    ): PlaybackDiagnosticSession {
        // A rejected id throws before any state changes, so the previous active session stays
        // active.
        require(sessionId.matches(PlaybackSessionIdPattern)) { "播放诊断会话标识必须为 1..64 位安全字符" }
        val session = PlaybackDiagnosticSession(
            sessionId = sessionId,
            identity = identity,
            boundaryKey = boundaryKey,
            sampleRate = sampleRate,
            sampled = sampleRate >= 1.0 || (sampleRate > 0.0 && randomValue() < sampleRate)
        )
        // A duplicate id replaces the stored session, discarding its traces and failure.
        sessions[sessionId] = session
        activeSessionId = sessionId
        return session
    }
}
