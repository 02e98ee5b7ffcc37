// Stand-in for the Sigmob/czhj SDK logger that the ad plug-in code calls: only those members.
package com.czhj.sdk.logger;

import android.util.Log;

public final class SigmobLog {
    private static final String TAG = "Sigmob";

    private SigmobLog() {}

    public static void i(String message) {
        Log.i(TAG, String.valueOf(message));
    }

    public static void e(String message, Throwable error) {
        Log.e(TAG, String.valueOf(message), error);
    }
}
