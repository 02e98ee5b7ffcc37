/*
 * Runs downloads: one job per part, at most [parallelism] at once and never more than the
 * concurrency gate allows. A failed run is retried with a doubling back-off (1 s, 2 s, ... up to
 * [maxBackoffMs]) up to [maxRetries] times, unless the failure can't be mended by retrying (an
 * unrecoverable error, a full disk, a rejected credential). Pausing or cancelling a part stops its
 * job with a DownloadCancellationException carrying the reason.
 */
package com.yy.myuko.business.videodownload.task

import com.yy.myuko.business.videodownload.SourceAuthRejectedException
import com.yy.myuko.business.videodownload.StorageFullFailure
import com.yy.myuko.business.videodownload.UnrecoverableDownloadException
import com.yy.myuko.business.videodownload.downloadTraceLogger
import kotlinx.atomicfu.AtomicBoolean
import kotlinx.atomicfu.atomic
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.Semaphore
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.sync.withPermit
import java.util.concurrent.CancellationException
import java.util.concurrent.ConcurrentHashMap

class DownloadScheduler(
    parallelism: Int,
    private val scope: CoroutineScope,
    private val downloadConcurrencyGate: DownloadConcurrencyGate,
    private val maxRetries: Int = 10,
    private val maxBackoffMs: Long = 60_000L,
    private val baseBackoffMs: Long = 1_000L,
    /** Called when a part has to wait for a slot of the gate. */
    private val onWaitingForSlot: suspend (Long) -> Unit = {},
) {
    private val semaphore = Semaphore(parallelism.coerceAtLeast(1))
    private val jobs = ConcurrentHashMap<Long, Job>()
    private val jobsMutex = Mutex()

    /**
     * Starts [task] for [taskId] (a running job of the same part is replaced) and returns at once;
     * [onResult] gets the final outcome (a cancellation is a failure with that exception).
     */
    suspend fun submit(
        taskId: Long,
        onResult: suspend (Result<Unit>) -> Unit = {},
        task: suspend (attempt: Int) -> Unit,
    ): Job {
        jobsMutex.withLock { jobs.remove(taskId) }?.let { stop(taskId, it, DownloadCancellationReason.Cancelled) }
        val job = scope.launch(start = kotlinx.coroutines.CoroutineStart.LAZY) {
            val result = runCatching { runWithRetries(taskId, task) }
            onResult(result)
            (result.exceptionOrNull() as? CancellationException)?.let { throw it }
        }
        jobsMutex.withLock { jobs[taskId] = job }
        job.invokeOnCompletion { onJobCompletion(taskId, job) }
        job.start()
        return job
    }

    /** Runs [task] like [submit] and waits for its outcome. */
    suspend fun enqueueDownload(taskId: Long, task: suspend (attempt: Int) -> Unit): Result<Unit> {
        val outcome = CompletableDeferred<Result<Unit>>()
        submit(taskId, onResult = { outcome.complete(it) }, task = task)
        return outcome.await()
    }

    private suspend fun runWithRetries(taskId: Long, task: suspend (attempt: Int) -> Unit) {
        var attempt = 0
        while (true) {
            try {
                semaphore.withPermit {
                    if (downloadConcurrencyGate.isFull(taskId)) onWaitingForSlot(taskId)
                    val permit = downloadConcurrencyGate.acquire(taskId)
                    val released: AtomicBoolean = atomic(false)
                    try {
                        task(attempt)
                    } finally {
                        releasePermitOnce(released, permit)
                    }
                }
                return
            } catch (e: CancellationException) {
                throw e
            } catch (e: Throwable) {
                if (!isRetryable(e) || attempt >= maxRetries) throw e
                attempt += 1
                val backoff = backoffMs(attempt)
                downloadTraceLogger.w { "scheduler.retry partId=$taskId attempt=$attempt backoffMs=$backoff error=${e.message}" }
                delay(backoff)
            }
        }
    }

    /** Back-off before retry [attempt] (1-based): base, 2×base, 4×base … capped. */
    fun backoffMs(attempt: Int): Long {
        val shift = (attempt - 1).coerceIn(0, 30)
        return (baseBackoffMs shl shift).coerceAtMost(maxBackoffMs)
    }

    private fun releasePermitOnce(released: AtomicBoolean, permit: DownloadConcurrencyGate.Permit) {
        if (released.compareAndSet(false, true)) permit.release()
    }

    private fun onJobCompletion(taskId: Long, job: Job) {
        scope.launch { jobsMutex.withLock { if (jobs[taskId] === job) jobs.remove(taskId) } }
    }

    fun isActive(taskId: Long): Boolean = jobs[taskId]?.isActive == true

    /** Stops the part's download; its checkpoint stays. */
    suspend fun pause(taskId: Long) {
        jobsMutex.withLock { jobs.remove(taskId) }?.let { stop(taskId, it, DownloadCancellationReason.Paused) }
    }

    /** Stops the part's download for good (delete, reset, replacement). */
    suspend fun cancel(taskId: Long) {
        jobsMutex.withLock { jobs.remove(taskId) }?.let { stop(taskId, it, DownloadCancellationReason.Cancelled) }
    }

    private suspend fun stop(taskId: Long, job: Job, reason: DownloadCancellationReason) {
        downloadTraceLogger.d { "scheduler.stop partId=$taskId reason=$reason" }
        job.cancel(DownloadCancellationException(reason))
        // A job that stops itself can't wait for its own end.
        if (kotlinx.coroutines.currentCoroutineContext()[Job] !== job) job.join()
    }

    suspend fun reserve(taskId: Long) = downloadConcurrencyGate.reserve(taskId)

    suspend fun releaseReservation(taskId: Long) = downloadConcurrencyGate.releaseReservation(taskId)

    companion object {
        /** Failures that another attempt at the same source won't mend. */
        fun isRetryable(error: Throwable): Boolean =
            error !is UnrecoverableDownloadException &&
                error !is SourceAuthRejectedException &&
                error !is IllegalArgumentException &&
                !StorageFullFailure.matches(error)
    }
}
