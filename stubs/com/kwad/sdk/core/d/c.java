// Stand-in for a Kuaishou (kwad) ad SDK internal that app/dispatch/AdUtils calls (its debug logger): only that member.
package com.kwad.sdk.core.d;

import android.util.Log;

public final class c {
    private c() {}

    public static void d(String tag, String message) {
        Log.d(tag, String.valueOf(message));
    }
}
