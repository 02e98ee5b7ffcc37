/*
 * Queues watch-time segments for the logged-in account and reports them one at a time through
 * WelfareRepository, retrying failures that look transient. Both the loginState collector and
 * enqueue compare the current account session with the active one. Any change bumps an atomic
 * generation counter and clears the queue and pending report, so old tickets and in-flight sends
 * end with an error. enqueue returns a ticket holding the generation; reportQueued then drains the
 * queue under drainMutex, turning the head segment into a capped report, sending it and settling
 * it under queueLock.
 */
package com.yy.myuko.shared.domain.welfare.usecase

import arrow.core.Either
import arrow.core.left
import com.yy.myuko.business.base.error.GenericError
import com.yy.myuko.shared.domain.auth.model.LoginState
import com.yy.myuko.shared.domain.welfare.WelfareRepository
import com.yy.myuko.shared.domain.welfare.error.WelfareError
import com.yy.myuko.shared.domain.welfare.model.WatchDurationProgress
import kotlin.time.DurationUnit
import kotlin.time.TimeMark
import kotlin.time.TimeSource
import kotlin.time.toDuration
import kotlin.uuid.ExperimentalUuidApi
import kotlin.uuid.Uuid
import kotlinx.atomicfu.atomic
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

internal class ReportWatchDurationUseCase(
    private val repository: WelfareRepository,
    private val loginState: StateFlow<LoginState>,
    scope: CoroutineScope,
    private val retryDelayMillis: (Int) -> Long = { attempt -> (attempt + 1L) * 1000L },
    private val timeSource: TimeSource = TimeSource.Monotonic,
) {
    // reportId is generated once per report and kept while the report stays pending, so a resend
    // after a retryable failure carries the same id; createdAt is the segment's enqueue mark, so
    // expiry counts from enqueue.
    data class PendingReport(
        val accountGeneration: Long,
        val accountSession: WatchDurationAccountSession,
        val sessionId: String,
        val reportId: String,
        val deltaSeconds: Int,
        val createdAt: TimeMark,
    )

    data class QueuedSegment(
        val accountGeneration: Long,
        val accountSession: WatchDurationAccountSession,
        val sessionId: String,
        val deltaSeconds: Int,
        val enqueuedAt: TimeMark,
    )

    private val drainMutex = Mutex()
    // Guards activeAccountSession, queuedSegments and pending, which are touched by the loginState
    // collector and by callers on any thread.
    private val queueLock = Any()
    // Atomic so reportQueued and sendWithRetry can compare generations outside queueLock.
    private val accountGeneration = atomic(0L)
    private var activeAccountSession = toWatchDurationAccountSession(loginState.value)
    private val queuedSegments = ArrayDeque<QueuedSegment>()
    // The report taken from the queue head but not yet settled; it survives a retryable failure so
    // the next drain resends it.
    private var pending: PendingReport? = null

    init {
        scope.launch {
            loginState.collect { state ->
                synchronized(queueLock) {
                    applyAccountSessionLocked(toWatchDurationAccountSession(state))
                }
            }
        }
    }

    internal fun enqueue(
        accountSession: WatchDurationAccountSession,
        sessionId: String,
        deltaSeconds: Int,
    ): WatchDurationReportTicket? {
        // Blank sessions, non-positive deltas and a caller session that no longer matches the
        // login all yield null instead of a ticket.
        if (sessionId.isBlank() || deltaSeconds <= 0) return null
        return synchronized(queueLock) {
            // Re-reading loginState here catches an account switch the collector has not processed
            // yet, before the caller's session is checked.
            applyAccountSessionLocked(toWatchDurationAccountSession(loginState.value))
            if (activeAccountSession != accountSession) return null
            val generation = accountGeneration.value
            queuedSegments.addLast(
                QueuedSegment(
                    accountGeneration = generation,
                    accountSession = accountSession,
                    sessionId = sessionId,
                    deltaSeconds = deltaSeconds,
                    enqueuedAt = timeSource.markNow(),
                )
            )
            WatchDurationReportTicket(generation)
        }
    }

    // Drains the whole queue, not only the ticket's segment; the result is the progress from the
    // last successful send, or null if nothing was queued.
    internal suspend fun reportQueued(
        ticket: WatchDurationReportTicket,
    ): Either<WelfareError, WatchDurationProgress?> {
        if (accountGeneration.value != ticket.accountGeneration) return accountChangedError()
        return drainMutex.withLock {
            // Checked again after acquiring the mutex because the account may have switched while
            // this caller waited.
            if (accountGeneration.value != ticket.accountGeneration) return accountChangedError()
            var report = synchronized(queueLock) { nextPendingLocked(ticket.accountGeneration) }
                ?: return Either.Right(null)
            var progress: WatchDurationProgress? = null
            while (true) {
                val result = sendWithRetry(report)
                if (accountGeneration.value != ticket.accountGeneration) return accountChangedError()
                val retryable = result.fold(
                    ifLeft = { error -> isRetryable(error) },
                    ifRight = { false },
                ) && !report.hasExpired()
                // Success removes the head segment and re-queues any remainder, and a final
                // failure drops it. A retryable, unexpired failure leaves the report pending, so
                // the error below is returned and a later drain resends it.
                val settled = synchronized(queueLock) {
                    if (accountGeneration.value != ticket.accountGeneration) {
                        false
                    } else {
                        when {
                            result.isRight() -> settlePendingLocked(report, failed = false)
                            !retryable -> settlePendingLocked(report, failed = true)
                        }
                        true
                    }
                }
                if (!settled) return accountChangedError()
                // The first error stops the drain; segments still queued wait for the next
                // reportQueued call.
                result.fold(
                    ifLeft = { return it.left() },
                    ifRight = { progress = it },
                )
                report = synchronized(queueLock) { nextPendingLocked(ticket.accountGeneration) }
                    ?: break
            }
            Either.Right(progress)
        }
    }

    private fun <T> accountChangedError(): Either<WelfareError, T> =
        WelfareError.TaskProgressError("登录账号已切换，本次上报已取消").left()

    // Callers must hold queueLock; an unchanged session leaves the queue untouched.
    private fun applyAccountSessionLocked(newSession: WatchDurationAccountSession) {
        if (activeAccountSession == newSession) return
        activeAccountSession = newSession
        accountGeneration.incrementAndGet()
        pending = null
        queuedSegments.clear()
    }

    @OptIn(ExperimentalUuidApi::class)
    private fun nextPendingLocked(generation: Long): PendingReport? {
        while (accountGeneration.value == generation) {
            pending?.let { report ->
                if (report.accountGeneration != generation || report.hasExpired()) {
                    settlePendingLocked(report, failed = true)
                } else {
                    return report
                }
            }
            val queued = queuedSegments.firstOrNull() ?: return null
            if (queued.accountGeneration != generation || queued.hasExpired()) {
                queuedSegments.removeFirst()
                continue
            }
            return PendingReport(
                accountGeneration = queued.accountGeneration,
                accountSession = queued.accountSession,
                sessionId = queued.sessionId,
                reportId = Uuid.random().toString(),
                deltaSeconds = queued.deltaSeconds.coerceAtMost(90),
                createdAt = queued.enqueuedAt,
            ).also { pending = it }
        }
        return null
    }

    private suspend fun sendWithRetry(
        report: PendingReport,
    ): Either<WelfareError, WatchDurationProgress> {
        var lastResult: Either<WelfareError, WatchDurationProgress> =
            WelfareError.TaskProgressError("观看时长上报失败").left()
        // At most three attempts; each is preceded by generation and expiry checks, and the
        // generation is checked again after the repository call.
        for (attempt in 0 until 3) {
            if (accountGeneration.value != report.accountGeneration) return accountChangedError()
            if (report.hasExpired()) return reportExpiredError()
            lastResult = repository.reportWatchProgress(
                report.sessionId,
                report.reportId,
                report.deltaSeconds,
            )
            if (accountGeneration.value != report.accountGeneration) return accountChangedError()
            if (lastResult.isRight()) return lastResult
            // Non-null here because the result was just found not to be Right.
            if (!isRetryable(lastResult.leftOrNull()!!)) return lastResult
            if (attempt < 2) delay(retryDelayMillis(attempt))
        }
        return lastResult
    }

    private fun reportExpiredError(): Either<WelfareError, WatchDurationProgress> =
        WelfareError.TaskProgressError("观看时长上报重试窗口已过期，本次记录已丢弃").left()

    // A segment expires once five minutes have passed since it was enqueued.
    private fun QueuedSegment.hasExpired(): Boolean =
        enqueuedAt.elapsedNow() >= REPORT_DEDUPE_WINDOW

    private fun PendingReport.hasExpired(): Boolean =
        createdAt.elapsedNow() >= REPORT_DEDUPE_WINDOW

    // Drops the head segment the report was built from; after a successful send,
    // the seconds beyond the capped report are queued again.
    private fun settlePendingLocked(report: PendingReport, failed: Boolean) {
        // Data-class equality includes reportId, so only the exact report currently pending is
        // settled.
        if (pending != report) return
        pending = null
        val queued = queuedSegments.firstOrNull() ?: return
        // The head segment must still be the one the report came from; otherwise the queue is left
        // as it is.
        if (queued.accountGeneration != report.accountGeneration ||
            queued.accountSession != report.accountSession ||
            queued.sessionId != report.sessionId
        ) return
        queuedSegments.removeFirst()
        // Example: a 200-second head reported as 90 leaves 110 seconds queued at the front, and
        // copy keeps enqueuedAt, so that remainder still expires from the original enqueue time.
        if (!failed && queued.deltaSeconds > report.deltaSeconds) {
            queuedSegments.addFirst(
                queued.copy(deltaSeconds = queued.deltaSeconds - report.deltaSeconds)
            )
        }
    }

    // Network failures, HTTP 5xx or code 4206, and no-connection, timeout, SSL or DNS errors count
    // as retryable; every other error is final.
    private fun isRetryable(error: WelfareError): Boolean = when (error) {
        is WelfareError.NetworkFailed -> true
        is WelfareError.Generic -> when (val inner = error.error) {
            is GenericError.Network.Http ->
                inner.code == 4206 || inner.code in 500..599
            else ->
                inner == GenericError.Network.NoConnection ||
                    inner == GenericError.Network.Timeout ||
                    inner == GenericError.Network.SSL ||
                    inner == GenericError.Network.DNS
        }
        else -> false
    }

    private companion object {
        val REPORT_DEDUPE_WINDOW = 5.toDuration(DurationUnit.MINUTES)
    }
}
