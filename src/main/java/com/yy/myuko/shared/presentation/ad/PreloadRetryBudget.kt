package com.yy.myuko.shared.presentation.ad

import kotlin.time.TimeSource

/** A monotonic clock: the returned function gives the milliseconds since this call. */
internal fun monotonicNowMs(): () -> Long {
    val mark = TimeSource.Monotonic.markNow()
    return { mark.elapsedNow().inWholeMilliseconds }
}

/**
 * Budget of automatic preload retries: at most [maxAutoRetries] in a row without a success; a
 * success ([onSuccess]) gives the budget back.
 */
internal class PreloadRetryBudget(
    private val maxAutoRetries: Int = 3,
) {
    @Volatile
    private var autoRetries = 0

    val canAutoRetry: Boolean get() = autoRetries < maxAutoRetries

    fun recordAutoRetryStarted() {
        autoRetries++
    }

    fun onSuccess() {
        autoRetries = 0
    }
}

internal val Throwable.exceptionSimpleName: String get() = this::class.simpleName ?: "Throwable"
