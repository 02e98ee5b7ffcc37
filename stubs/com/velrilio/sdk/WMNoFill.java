// Stand-in for the WindMill (velrilio) ad SDK: only the members the app calls. It has no ad sources,
// loads and shows nothing, and reports every load through the app's callbacks as a no-fill.
package com.velrilio.sdk;

import android.os.Handler;
import android.os.Looper;

/** Posts the stand-in's answers on the main thread, as the SDK reports its callbacks. */
public final class WMNoFill {
    private WMNoFill() {}

    public static final String LOAD_FAIL_MESSAGES = "[]";

    public static void post(Runnable callback) {
        new Handler(Looper.getMainLooper()).post(callback);
    }
}
