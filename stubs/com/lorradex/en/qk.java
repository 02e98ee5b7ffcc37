// Stand-in for a lorradex ad SDK internal that app/dispatch/AdUtils calls (its logger): only that member.
package com.lorradex.en;

import android.util.Log;

public final class qk {
    private qk() {}

    /** Logs an error line under the tag. */
    public static void q(String tag, String message) {
        Log.e(tag, String.valueOf(message));
    }
}
