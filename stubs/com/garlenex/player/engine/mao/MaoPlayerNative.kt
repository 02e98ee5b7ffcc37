// Stand-in for the MAO native player library (libMaoPlayerNative), which can't be had: loading the
// library fails here, so the MAO engine reports itself unavailable and selection falls back to Media3.
package com.garlenex.player.engine.mao

object MaoPlayerNative {
    private val loaded: Boolean by lazy {
        try {
            System.loadLibrary("MaoPlayerNative")
            true
        } catch (_: Throwable) {
            false
        }
    }

    /** True only when the native library could be loaded. */
    @JvmStatic
    fun isNativeAvailable(): Boolean = loaded
}
