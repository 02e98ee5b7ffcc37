/*
 * Retries an Either-returning suspend call: the first call always runs, and each backoff entry
 * buys one more call after that delay, only while the result is a Left that shouldRetry accepts.
 */
package com.yy.myuko.shared.domain.common

import arrow.core.Either
import com.yy.myuko.business.base.error.DomainError
import com.yy.myuko.business.base.error.GenericError
import kotlinx.coroutines.delay

/**
 * 频道连接断开（常见为 [DomainError.Network.NoConnection]）时，统一做有限次重试；
 * 重试耗尽后仍为错误则由调用方按正常流程处理。
 */
val STARTUP_PREFETCH_RETRY_BACKOFF_MS: List<Long> = listOf(500L, 500L, 500L)

fun DomainError.isChannelDisconnected(): Boolean =
    this is DomainError.Network.NoConnection

fun GenericError.isChannelDisconnected(): Boolean =
    this is GenericError.Network.NoConnection

/**
 * 执行首次请求；若结果为可重试的「连接断开」错误，则在给定退避间隔后重试，直至成功、非连接错误或用尽次数。
 */
suspend fun <E, A> retryWhileChannelDisconnected(
    shouldRetry: (E) -> Boolean,
    backoffMs: List<Long> = STARTUP_PREFETCH_RETRY_BACKOFF_MS,
    onRetry: (attempt1Based: Int, delayMs: Long, error: E) -> Unit = { _, _, _ -> },
    block: suspend () -> Either<E, A>,
): Either<E, A> {
    var last = block()
    // With the default three 500 ms entries, a persistently retryable error means four calls and
    // 1.5 s of waiting before the last Left is returned.
    backoffMs.forEachIndexed { index, delayMs ->
        val err = last.leftOrNull() ?: return last
        if (!shouldRetry(err)) return last
        onRetry(index + 1, delayMs, err)
        delay(delayMs)
        last = block()
    }
    return last
}
