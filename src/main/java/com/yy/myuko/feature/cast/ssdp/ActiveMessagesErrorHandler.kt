/*
 * Logs why the SSDP active listener stopped, rethrowing coroutine cancellation unchanged.
 */
package com.yy.myuko.feature.cast.ssdp

internal suspend fun handleActiveMessagesError(e: Throwable) {
    if (e is kotlinx.coroutines.CancellationException) throw e
    discoveryLogger.w("SSDP active 监听中止: reason=${e.safeTypeName()}")
}
