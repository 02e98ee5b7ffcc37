package com.yy.myuko.shared.data.playback.repository

import arrow.core.Either
import com.russhwolf.settings.Settings
import com.yy.myuko.business.base.error.DomainError
import com.yy.myuko.shared.data.playback.api.PlaybackDiagnosticApi
import com.yy.myuko.shared.data.playback.model.PlaybackDiagnosticRequest
import com.yy.myuko.shared.data.playback.model.toRequest
import com.yy.myuko.shared.domain.playback.PlaybackDiagnosticRepository
import com.yy.myuko.shared.domain.playback.model.PlaybackDiagnosticReceipt
import com.yy.myuko.shared.domain.playback.model.PlaybackDiagnosticReport
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.json.Json

/**
 * [PlaybackDiagnosticRepository] over `playback.diagnostic`. A report that can't be sent, and may
 * pass when sent again, waits in a bounded queue on the device for [flushPending]. An unfinished
 * session's report is held by key until it is released; one still held when the app starts again
 * (the process ended mid-session) joins the queue.
 */
class PlaybackDiagnosticRepositoryImpl(
    private val api: PlaybackDiagnosticApi,
    factory: Settings.Factory,
) : PlaybackDiagnosticRepository {
    private val settings = factory.create("playback_diagnostic")
    private val lock = Mutex()
    private val json = Json { ignoreUnknownKeys = true }
    private val listSerializer = ListSerializer(PlaybackDiagnosticRequest.serializer())
    private var heldFromEarlierRunMoved = false

    override suspend fun report(report: PlaybackDiagnosticReport): Either<DomainError, PlaybackDiagnosticReceipt> {
        val request = report.toRequest()
        return api.report(request)
            .map { PlaybackDiagnosticReceipt(it.reportId) }
            .onLeft { if (it.isWorthResending()) lock.withLock { writePending(readPending() + request) } }
    }

    override suspend fun flushPending(): Int = lock.withLock {
        moveHeldFromEarlierRun()
        val pending = readPending()
        var sent = 0
        val failed = mutableListOf<PlaybackDiagnosticRequest>()
        for ((index, request) in pending.withIndex()) {
            val error = api.report(request).leftOrNull()
            if (error == null) {
                sent++
                continue
            }
            if (error.isWorthResending()) failed += request
            // Server not reached: the rest waits untried for the next flush. A refused report
            // is dropped without holding back the ones after it.
            if (error.isUnreachable()) {
                failed += pending.drop(index + 1)
                break
            }
        }
        writePending(failed)
        sent
    }

    override suspend fun holdUnfinished(key: String, report: PlaybackDiagnosticReport) = lock.withLock {
        moveHeldFromEarlierRun()
        settings.putString(HELD_PREFIX + key, json.encodeToString(PlaybackDiagnosticRequest.serializer(), report.toRequest()))
    }

    override suspend fun releaseUnfinished(key: String) = lock.withLock {
        settings.remove(HELD_PREFIX + key)
    }

    /** Held reports found before this run held any belong to a run that ended mid-session. */
    private fun moveHeldFromEarlierRun() {
        if (heldFromEarlierRunMoved) return
        heldFromEarlierRunMoved = true
        val keys = settings.keys.filter { it.startsWith(HELD_PREFIX) }
        val held = keys.mapNotNull { key ->
            settings.getStringOrNull(key)?.let { runCatching { json.decodeFromString(PlaybackDiagnosticRequest.serializer(), it) }.getOrNull() }
        }
        keys.forEach { settings.remove(it) }
        if (held.isNotEmpty()) writePending(readPending() + held)
    }

    private fun DomainError.isUnreachable(): Boolean =
        this is DomainError.Network.NoConnection || this is DomainError.Network.DNS ||
            this is DomainError.Network.SSL || this is DomainError.Network.Timeout

    private fun readPending(): List<PlaybackDiagnosticRequest> =
        settings.getStringOrNull(KEY_PENDING)
            ?.let { runCatching { json.decodeFromString(listSerializer, it) }.getOrNull() }
            .orEmpty()

    private fun writePending(pending: List<PlaybackDiagnosticRequest>) {
        if (pending.isEmpty()) settings.remove(KEY_PENDING)
        else settings.putString(KEY_PENDING, json.encodeToString(listSerializer, pending.takeLast(MAX_PENDING)))
    }

    private companion object {
        const val KEY_PENDING = "pending"
        const val HELD_PREFIX = "held."
        const val MAX_PENDING = 50
    }
}
