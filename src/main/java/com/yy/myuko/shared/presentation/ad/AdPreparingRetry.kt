/*
 * Retries an ad attempt while it fails with Preparing, waiting before each retry, and returns the
 * first success or other error, or the last result once the backoff list runs out.
 */
package com.yy.myuko.shared.presentation.ad

import arrow.core.Either

import com.yy.myuko.shared.domain.ad.AdError
import com.yy.myuko.shared.domain.ad.AdSuccess

import kotlinx.coroutines.delay

/** Preparing（未拉起）时的重试退避间隔（ms），条数即重试次数。 */
private val AD_PREPARING_RETRY_BACKOFF_MS: List<Long> = listOf(1_000, 2_000, 4_000)

/**
 * 执行 [attempt]；若结果为 [AdError.Preparing]（未拉起），按 [backoffMs] 退避重试，
 * 直到成功（Right）或非 Preparing 错误。最多执行 1（首次）+ backoffMs.size（重试）次。
 * 每次重试前以（第几次重试、退避毫秒）回调 [onRetry]，默认无操作。
 */
suspend fun retryWhilePreparing(
    backoffMs: List<Long> = AD_PREPARING_RETRY_BACKOFF_MS,
    onRetry: (Int, Long) -> Unit = { _, _ -> },
    attempt: suspend () -> Either<AdError, AdSuccess>,
): Either<AdError, AdSuccess> {
    var current = attempt()
    for ((index, delayMs) in backoffMs.withIndex()) {
        // With the default list, the waits are 1 s, 2 s and 4 s, so there are at most four
        // attempts and about 7 s of delay; an empty list means a single attempt.
        if (current.leftOrNull() != AdError.Preparing) return current
        val retryAttempt = index + 1
        onRetry.invoke(retryAttempt, delayMs)
        delay(delayMs)
        current = attempt()
    }
    // After the final retry, the result is returned even if it is still Preparing.
    return current
}
