/*
 * Loads the native libraries on the main thread. It runs the load directly when the caller is
 * already on the main thread, and otherwise posts it through a main-looper handler. A missing
 * optional library only logs a warning. Any other throwable clears the flag, so a later call can
 * try again.
 */
package com.garlenex.player.internal

import android.os.Handler
import android.os.Looper
import android.util.Log
import java.util.concurrent.atomic.AtomicBoolean
import tv.danmaku.ijk.media.player.IjkMediaPlayer

internal object GarlenexNativeLoader {
    private val isLoaded = AtomicBoolean(false)
    private val mainHandler = Handler(Looper.getMainLooper())

    fun loadLibraries() {
        // compareAndSet claims the load before the task runs. Repeated or concurrent calls
        // therefore return at once, even while a posted task is still waiting to run.
        if (!isLoaded.compareAndSet(false, true)) {
            return
        }

        val task = Runnable {
            try {
                Log.i("GarlenexNativeLoader", "Loading native libraries explicitly (Lock-Free MainThread Wrapper)...")
                try {
                    System.loadLibrary("garlenex_drm")
                } catch (e: UnsatisfiedLinkError) {
                    Log.w("GarlenexNativeLoader", "garlenex_drm not available, P2P and native decryption gracefully skipped.")
                }
                try {
                    System.loadLibrary("garlenex_media")
                } catch (e: UnsatisfiedLinkError) {
                    Log.w("GarlenexNativeLoader", "garlenex_media not available, image-vod decode will be unavailable.")
                }
                IjkMediaPlayer.loadLibrariesOnce(null)

                Log.i("GarlenexNativeLoader", "Native libraries loaded safely and without classloader blockage")
            } catch (t: Throwable) {
                Log.e("GarlenexNativeLoader", "Critical failure loading native libraries", t)
                // Clearing the flag lets the next loadLibraries call retry the whole sequence.
                isLoaded.set(false)
            }
        }

        if (Looper.myLooper() == Looper.getMainLooper()) {
            task.run()
        } else {
            mainHandler.post(task)
        }
    }
}
