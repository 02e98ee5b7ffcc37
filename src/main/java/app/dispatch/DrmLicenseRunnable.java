/*
 * Runs one of three OfflineLicenseHelper static methods, each given the same DRM session, helper
 * and settable future, so the call can be posted to a thread or executor as a Runnable. The
 * three-argument constructor always selects case 1. The four-argument constructor takes the case
 * from its caller: 0 reaches e, 1 reaches a and any other value reaches c.
 */
package app.dispatch;

import androidx.media3.exoplayer.drm.DrmSession;
import androidx.media3.exoplayer.drm.OfflineLicenseHelper;

import com.google.common.util.concurrent.SettableFuture;

public final class DrmLicenseRunnable implements Runnable {
    // Selects which call run() forwards to.
    public final int caseIndex;
    public final OfflineLicenseHelper helperArg;
    public final DrmSession sessionArg;
    public final SettableFuture futureArg;

    /**
     * Parameter order differs from the other constructor, but both fill the same three fields;
     * only the way the case number is set differs.
     */
    public DrmLicenseRunnable(DrmSession session, OfflineLicenseHelper helper, SettableFuture future) {
        this.caseIndex = 1;
        this.helperArg = helper;
        this.sessionArg = session;
        this.futureArg = future;
    }

    public DrmLicenseRunnable(OfflineLicenseHelper helper, SettableFuture future, DrmSession session, int caseIndex) {
        this.caseIndex = caseIndex;
        this.helperArg = helper;
        this.futureArg = future;
        this.sessionArg = session;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.caseIndex) {
            case 0:
                SettableFuture futureArg = this.futureArg;
                OfflineLicenseHelper.e(this.sessionArg, this.helperArg, futureArg);
                return;
            case 1:
                DrmSession sessionArg = this.sessionArg;
                SettableFuture futureArg2 = this.futureArg;
                OfflineLicenseHelper.a(sessionArg, this.helperArg, futureArg2);
                return;
            default:
                SettableFuture futureArg3 = this.futureArg;
                OfflineLicenseHelper.c(this.sessionArg, this.helperArg, futureArg3);
                return;
        }
    }
}
