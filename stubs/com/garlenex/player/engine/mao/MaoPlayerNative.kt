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

    // Native addressing of the MAO core (ServiceAddressing). Like unbound JNI methods, they throw
    // UnsatisfiedLinkError, which the callers treat as "not compiled in" and fall back.
    @JvmStatic
    fun nativeAddressingIsReady(): Boolean = throw UnsatisfiedLinkError("MaoPlayerNative: addressing not available")

    @JvmStatic
    fun nativeAddressingEndpoint(sre: String, appId: String, service: String): String? =
        throw UnsatisfiedLinkError("MaoPlayerNative: addressing not available")

    @JvmStatic
    fun nativeAddressingEndpointProto(sre: String, appId: String, service: String, proto: String): String? =
        throw UnsatisfiedLinkError("MaoPlayerNative: addressing not available")
}
