/*
 * Calls attempt once, then after each delay, returning true on first success and false when
 * canRetry fails or delays run out.
 */
package com.yy.myuko.shared.presentation.common

import kotlinx.coroutines.delay

suspend fun retryUntilSuccess(
    delays: List<Long>,
    canRetry: () -> Boolean,
    wait: suspend (Long) -> Unit = { delay(it) },
    attempt: suspend () -> Boolean,
): Boolean {
    if (!canRetry()) return false
    if (attempt()) return true
    for (delayMs in delays) {
        if (!canRetry()) return false
        wait(delayMs)
        // Checked again because canRetry can turn false during the wait.
        if (!canRetry()) return false
        if (attempt()) return true
    }
    return false
}
