// Stand-in for the lorradex ad SDK internals that the SDK-side plug-in code (com/lorradex) calls: only those
// members. The stand-in SDK has no ads: it loads and shows nothing.
package com.lorradex.resource;

import android.content.Context;

/** Looks up the SDK's layouts by name in the host package; 0 where the host ships none. */
public final class ResourceResolver {
    private ResourceResolver() {}

    public static int getCustomShakeLayoutId(Context context) {
        return layout(context, "lorradex_custom_shake_layout");
    }

    public static int getDefaultShakeLayoutId(Context context) {
        return layout(context, "lorradex_shake_layout");
    }

    private static int layout(Context context, String name) {
        return context.getResources().getIdentifier(name, "layout", context.getPackageName());
    }
}
