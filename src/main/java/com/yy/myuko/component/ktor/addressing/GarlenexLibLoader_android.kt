/*
 * Loads the native library at most once per process and reports success as a Boolean. A missing or
 * failing library gives false. On the first successful load it asks GarlenexNetworkHook to resync.
 */
package com.yy.myuko.component.ktor.addressing

import java.util.concurrent.atomic.AtomicBoolean

/**
 * loadLibrary("garlenex") una sola volta; al primo caricamento chiede un resync a [GarlenexNetworkHook].
 * Libreria assente → false.
 */
private val garlenexLoaded = AtomicBoolean(false)

internal fun ensureGarlenexLoaded(libName: String = "garlenex"): Boolean {
    if (garlenexLoaded.get()) return true
    return try {
        System.loadLibrary(libName)
        // compareAndSet ensures that only one of several racing callers sends the resync.
        if (garlenexLoaded.compareAndSet(false, true)) {
            runCatching { GarlenexNetworkHook.requestResync("lib_loaded") }
        }
        true
    } catch (_: Throwable) {
        false
    }
}
