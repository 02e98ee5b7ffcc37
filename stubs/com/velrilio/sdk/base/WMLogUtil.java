// Stand-in for the WindMill (velrilio) ad SDK: only the members the app calls. It has no ad sources,
// loads and shows nothing, and reports every load through the app's callbacks as a no-fill.
package com.velrilio.sdk.base;

import android.util.Log;

public final class WMLogUtil {
    private static final String TAG = "WindMill";

    private WMLogUtil() {}

    public static void i(String message) {
        Log.i(TAG, String.valueOf(message));
    }
}
