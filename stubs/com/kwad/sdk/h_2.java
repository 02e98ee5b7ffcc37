// Stand-in for a Kuaishou (kwad) ad SDK internal that app/dispatch/AdUtils calls: only that member. The stand-in
// SDK has no session, so it has no info to add to a log line.
package com.kwad.sdk;

public final class h_2 {
    private h_2() {}

    public static String EI() {
        return "";
    }
}
