package com.yy.myuko.shared.domain.download

import arrow.core.Either
import com.yy.myuko.shared.domain.download.error.DownloadError
import com.yy.myuko.shared.domain.download.model.BatchDownloadRequest
import com.yy.myuko.shared.domain.download.model.BatchDownloadStartReceipt
import kotlinx.coroutines.flow.Flow

/** Starts batch downloads and hands on their results until the screen acknowledges them. */
interface BatchDownloadStarter {
    /** Each unacknowledged submission result once per collector, oldest first. */
    val submissions: Flow<BatchDownloadSubmission>

    suspend fun start(request: BatchDownloadRequest): Either<DownloadError, BatchDownloadStartReceipt>

    fun acknowledgeSubmission(submissionId: String, ownerKey: String)
}

/** Steers parts of batch downloads that already hold a credential. */
interface BatchDownloadControl {
    /** Retries the failed part [partId] on its order's credential, free of charge; false when it can't. */
    suspend fun retryClaimedBatchPart(partId: Long): Boolean
}

/**
 * How long to wait before retry [attempt] (1 for the first retry) of a batch step, or null when
 * the step gives up.
 */
interface BatchDownloadRetryPolicy {
    fun delayMillis(attempt: Int): Long?
}

/**
 * Doubles the wait from [baseDelayMillis] up to [maxDelayMillis] and gives up after [maxAttempts]
 * retries; the debug setting ([BatchDownloadRetryDebug]) can lower both caps.
 */
class ExponentialBatchDownloadRetryPolicy(
    private val baseDelayMillis: Long = 1_000L,
    private val maxDelayMillis: Long = 30_000L,
    private val maxAttempts: Int = 5,
    private val debug: BatchDownloadRetryDebug = BatchDownloadRetryDebug.current,
) : BatchDownloadRetryPolicy {
    override fun delayMillis(attempt: Int): Long? {
        val attempts = debug.maxAttempts ?: maxAttempts
        if (attempt < 1 || attempt > attempts) return null
        val cap = debug.maxDelayMillis ?: maxDelayMillis
        val shift = (attempt - 1).coerceAtMost(30)
        return (baseDelayMillis shl shift).coerceAtMost(cap)
    }
}
