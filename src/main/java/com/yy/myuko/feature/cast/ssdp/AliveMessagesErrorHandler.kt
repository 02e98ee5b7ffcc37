/*
 * Logs why the SSDP alive listener stopped; cancellation is rethrown instead.
 */
package com.yy.myuko.feature.cast.ssdp

internal suspend fun handleAliveMessagesError(e: Throwable) {
    if (e is kotlinx.coroutines.CancellationException) throw e
    discoveryLogger.w("SSDP alive 监听中止: reason=${e.safeTypeName()}")
}
