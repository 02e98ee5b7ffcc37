package com.yy.myuko.component.ktor.addressing;

/**
 * These are native methods. The backing library must be loaded before the first call, or the JVM
 * throws UnsatisfiedLinkError.
 */
public final class GarlenexSessionNativeLib {

    public static final GarlenexSessionNativeLib INSTANCE = new GarlenexSessionNativeLib();

    private GarlenexSessionNativeLib() {}

    public final native byte[] nativeSessionKey();

    public final native boolean nativeDeviceContextInit(byte[] data);

    public final native void nativeNetworkChanged(boolean vpn, long availableMask);
}
