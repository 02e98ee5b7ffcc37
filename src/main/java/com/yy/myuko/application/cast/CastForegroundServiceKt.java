package com.yy.myuko.application.cast;

public final class CastForegroundServiceKt {

    /**
     * Foreground service types exist from API 29 on, so earlier levels get 0.
     */
    public static final int castForegroundServiceTypeForSdk(int sdkInt) {
        return sdkInt >= 29 ? 2 : 0;
    }
}
