/*
 * Loads a native library, checks whether a local socket is listening, and returns a fixed loopback
 * origin for the HTTP client to target, or null only when loading fails. Load and probe timings
 * are logged, along with whether the call ran on the main thread and the time since process start.
 * If the socket is not listening yet, the origin is still returned at once. A daemon thread then
 * waits for readiness and logs it, so the caller never blocks.
 */
package com.yy.myuko.component.ktor.addressing

import android.os.Looper
import android.os.Process
import android.os.SystemClock
import android.util.Log

fun mmtlsLoopbackOrigin(libName: String): String? {
    val isMain = Looper.myLooper() == Looper.getMainLooper()
    val t0 = SystemClock.uptimeMillis()
    // A load failure is the only path that returns null, and callers then get no origin at all.
    if (!ensureGarlenexLoaded(libName)) {
        Log.i("StartupExtender", "mmtls_origin result=load_failed main=$isMain")
        return null
    }
    val t1 = SystemClock.uptimeMillis()
    val socket = GarlenexLocalSocket
    val ready1 = socket.isListening()
    val loadMs = t1 - t0
    // t1 is taken before the socket is touched, so probe_ms covers only the single isListening
    // check.
    val probeMs = SystemClock.uptimeMillis() - t1
    val resultTag = if (ready1) "ready" else "pending"
    val pathPresent = socket.path() != null

    run {
        val sinceStart = sinceProcessStartMs()
        Log.i(
            "StartupExtender",
            "mmtls_origin carrier=uds load_ms=$loadMs probe_ms=$probeMs result=$resultTag path_ok=$pathPresent main=$isMain since_start_ms=$sinceStart",
        )
    }
    // The watcher measures from t1, so its ready_ms leaves out library load time; for example,
    // load ends at 1000 and the socket listens at 1250, giving ready_ms=250.
    if (!ready1) startReadyWatcher(startMs = t1)
    // Returned both when ready and when pending.
    return "http://zq-local.invalid"
}

private fun sinceProcessStartMs(): Long {
    // Both values use the uptime clock, so the difference is consistent and excludes deep sleep.
    return SystemClock.uptimeMillis() - Process.getStartUptimeMillis()
}

private fun startReadyWatcher(startMs: Long) {
    // Diagnostic only. A failure here must never affect startup or business requests.
    try {
        val t = Thread({
            try {
                val stamp = GarlenexLocalCarrier.awaitListening(
                    GarlenexLocalSocket::isListening,
                    SystemClock::uptimeMillis,
                    { ms ->
                        // Sleeps between probes; false when the watcher thread is interrupted.
                        try {
                            Thread.sleep(ms)
                            true
                        } catch (e: InterruptedException) {
                            // Restores the interrupt flag that the caught exception cleared, so
                            // the thread stays marked as interrupted after the sleeper returns
                            // false.
                            Thread.currentThread().interrupt()
                            false
                        }
                    },
                )
                // A null stamp is logged as interrupted, with ready_ms and rounds set to -1.
                Log.i(
                    "StartupExtender",
                    "mmtls_origin_late carrier=uds result=${if (stamp != null) "ready" else "interrupted"}" +
                        " ready_ms=${if (stamp != null) SystemClock.uptimeMillis() - startMs else -1L}" +
                        " rounds=${stamp ?: -1} main=false",
                )
            } catch (e: Throwable) {
                Log.w("StartupExtender", "mmtls_origin_late failed: ${e.javaClass.simpleName}")
            }
        }, "mmtls-uds-ready")
        // As a daemon thread, it cannot keep the VM alive if the socket never becomes ready.
        t.isDaemon = true
        t.start()
    } catch (e: Throwable) {
        Log.w("StartupExtender", "mmtls_origin_late not started: ${e.javaClass.simpleName}")
    }
}
