// Stand-in for a Sigmob ad SDK internal that app/dispatch/AdUtils calls: only that member. The stand-in SDK has no
// ad event in progress, so an extra handed to it has nothing to join and is dropped.
package com.sigmob.sdk.base.common;

public final class o {
    private o() {}

    public static void c(Object extra) {
        // no ad event to join: dropped
    }
}
