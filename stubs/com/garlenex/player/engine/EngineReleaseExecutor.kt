// Stand-in for the part of the Garlenex player SDK (com.garlenex.player) that the tree lacks: runs an
// engine's blocking native release off the main thread, written from IjkEngine.
package com.garlenex.player.engine

import android.util.Log
import java.util.concurrent.Executors

object EngineReleaseExecutor {
    private val executor = Executors.newSingleThreadExecutor { r -> Thread(r, "engine-release").apply { isDaemon = true } }

    fun releaseAsync(tag: String, release: () -> Unit) {
        executor.execute {
            try {
                release()
            } catch (t: Throwable) {
                Log.w("EngineRelease", "$tag release failed: ${t.message}")
            }
        }
    }
}
