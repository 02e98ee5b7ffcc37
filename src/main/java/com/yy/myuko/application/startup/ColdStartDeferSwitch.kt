package com.yy.myuko.application.startup

import com.yy.myuko.shared.data.config.api.ClientConfigApi
import com.yy.myuko.shared.data.perf.PerfColdStartSwitch
import com.yy.myuko.shared.data.perf.PerfDebug

import java.util.concurrent.CancellationException

import kotlin.jvm.Volatile

import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

import org.koin.core.Koin

/**
 * Cold-start defer kill-switch.
 *
 * Resolution order:
 *  1. [PerfDebug.coldStartOff] forces `false`. Wrapped in `runCatching` so a failure there falls
 *     through to the remote read.
 *  2. [ClientConfigApi.resolveCachedOrNull] cached read. A missing koin, a missing api or a failed
 *     read leaves the map `null`; cancellation is rethrown.
 *  3. [PerfColdStartSwitch.enabled] with a `false` default.
 *
 * Resolved once per process and memoized. The koin argument is nullable; null skips the remote
 * read.
 */
object ColdStartDeferSwitch {
    @Volatile
    private var resolved: Boolean? = null
    private val mutex = Mutex()

    private suspend fun resolve(koin: Koin?): Boolean {
        val debugOff = runCatching { PerfDebug.coldStartOff() }.getOrDefault(false)
        if (debugOff) return false
        val map = if (koin == null) {
            null
        } else {
            try {
                koin.getOrNull<ClientConfigApi>()?.resolveCachedOrNull()
            } catch (e: CancellationException) {
                // Rethrown so cancelling the caller is not swallowed as a failed read.
                throw e
            } catch (e: Throwable) {
                null
            }
        }
        return PerfColdStartSwitch.enabled(map, false)
    }

    /**
     * The memoized kill-switch value. Resolves once under [mutex] (re-checking the cached value
     * after acquiring it) and caches the result.
     */
    suspend fun isEnabled(koin: Koin?): Boolean {
        // Fast path without the lock. Once set, the value never changes for the life of the
        // process.
        resolved?.let { return it }
        return mutex.withLock {
            // Another caller may have resolved while this one waited for the lock.
            resolved?.let { return@withLock it }
            val value = resolve(koin)
            // Whichever call resolves first fixes the value, so a first call with a null koin
            // memoizes a result made without the remote read.
            resolved = value
            startupLog.i { "startup_deferred_switch enabled=$value" }
            value
        }
    }
}
