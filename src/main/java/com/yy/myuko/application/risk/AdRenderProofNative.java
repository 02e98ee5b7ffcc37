/*
 * Exposes one native method and loads its library in the static initializer without catching
 * errors, so a failed load fails class initialization.
 */
package com.yy.myuko.application.risk;

import androidx.compose.runtime.internal.StabilityInferred;

@StabilityInferred(parameters = 1)
public final class AdRenderProofNative {
    public static final native String nativeAdRenderProofSign(String message);

    private AdRenderProofNative() {
    }

    public static final AdRenderProofNative INSTANCE = new AdRenderProofNative();

    static {
        System.loadLibrary("garlenex");
    }
}
