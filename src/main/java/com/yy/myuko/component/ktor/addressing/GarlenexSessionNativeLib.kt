package com.yy.myuko.component.ktor.addressing

/**
 * These are native methods. The backing library must be loaded before the first call, or the JVM
 * throws UnsatisfiedLinkError.
 */
object GarlenexSessionNativeLib {
    external fun nativeSessionKey(): ByteArray

    external fun nativeDeviceContextInit(data: ByteArray): Boolean

    external fun nativeNetworkChanged(vpn: Boolean, availableMask: Long)
}
