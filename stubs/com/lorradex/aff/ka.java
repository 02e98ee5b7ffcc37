// Stand-in for a lorradex ad SDK internal that app/dispatch/AdUtils calls (its dp-to-pixel helper): only that member.
package com.lorradex.aff;

import android.content.Context;

public final class ka {
    private ka() {}

    /** dp to whole pixels at the context's display density, rounded. */
    public static int ml(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
