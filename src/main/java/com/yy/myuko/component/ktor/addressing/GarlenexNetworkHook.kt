/*
 * Forwards network availability changes to the native session library and fans resync requests out
 * to registered listeners. notifyNetworkChanged does not propagate a native throw. It logs success
 * at info level, or failure with the exception class at warning level, and returns whether
 * delivery succeeded.
 */
package com.yy.myuko.component.ktor.addressing

import android.util.Log

object GarlenexNetworkHook {
    private val resyncHub = GarlenexNetworkResyncHub()

    fun addResyncListener(listener: (String) -> Unit): () -> Unit =
        resyncHub.register(listener)

    fun notifyNetworkChanged(online: Boolean, handle: Long, reason: String): Boolean {
        var failure: Throwable? = null
        val delivered = deliverNetworkChange(
            call = { GarlenexSessionNativeLib.nativeNetworkChanged(online, handle) },
            onFailure = { failure = it }
        )
        // Logging is wrapped so a logging failure cannot change the returned result.
        runCatching {
            val line = garlenexNetForwardLogLine(delivered, online, handle, reason, failure)
            if (delivered) Log.i("ZQ-NET", line) else Log.w("ZQ-NET", line)
        }
        return delivered
    }

    fun requestResync(reason: String) {
        val listeners = resyncHub.request(reason)
        runCatching {
            Log.i("ZQ-NET", "zq_net resync reason=$reason listeners=$listeners")
        }
    }
}
