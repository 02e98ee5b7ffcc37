/*
 * Loads the native library once, in the static initializer, and records whether that worked; a
 * failed load is caught, so callers check getAvailable before calling nativeSign.
 */
package com.yy.myuko.api.secure;

public final class ApiSignatureNativeLib {

    private ApiSignatureNativeLib() {
    }

    private static volatile boolean available;

    static {
        boolean ok;
        try {
            System.loadLibrary("garlenex");
            ok = true;
        } catch (Throwable t) {
            ok = false;
        }
        available = ok;
    }

    public static final ApiSignatureNativeLib INSTANCE = new ApiSignatureNativeLib();

    public final boolean getAvailable() {
        return available;
    }

    public static final native String nativeSign(long timestamp, String path, String query, String body);
}
