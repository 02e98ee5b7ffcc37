// Stand-in for a Sigmob ad SDK internal (splash side) that app/dispatch/AdUtils calls: only that member. The
// stand-in SDK shows no splash ad, so an extra handed to it has nothing to join and is dropped.
package com.sigmob.sdk.splash;

public final class f {
    private f() {}

    public static void p(Object extra) {
        // no ad event to join: dropped
    }
}
