/*
 * Picks the media-playback foreground service type on API 29 (Q) and later, and 0 on older
 * versions.
 */
package com.yy.myuko.application.cast;

import android.content.pm.ServiceInfo;
import android.os.Build;

public final class CastForegroundServiceKt {

    public static final int castForegroundServiceTypeForSdk(int sdkInt) {
        return sdkInt >= Build.VERSION_CODES.Q ? ServiceInfo.FOREGROUND_SERVICE_TYPE_MEDIA_PLAYBACK : 0;
    }
}
