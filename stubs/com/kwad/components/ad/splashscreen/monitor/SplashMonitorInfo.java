// Stand-in for the Kuaishou (kwad) ad SDK's splash monitor record that app/dispatch/AdUtils builds: only those members.
package com.kwad.components.ad.splashscreen.monitor;

public class SplashMonitorInfo {
    private int status;

    public SplashMonitorInfo setStatus(int status) {
        this.status = status;
        return this;
    }

    public int getStatus() { return status; }
}
