/*
 * Runnable that calls one of five operations on a captured session object, chosen by mode, each
 * time it runs. Mode 0 calls an instance method, while modes 1 to 4 call static methods that take
 * the session as their argument.
 */
package app.dispatch;

// Posted task that runs one of the video ad controller's callbacks, chosen by mode.
public final class VideoAdRunnable implements Runnable {
    public final com.sigmob.sdk.videoAd.j session;
    public final int mode;

    public VideoAdRunnable(com.sigmob.sdk.videoAd.j session, int mode) {
        this.session = session;
        this.mode = mode;
    }

    @Override
    public void run() {
        // Each case ends with break, so exactly one operation runs per call.
        switch (mode) {
            case 0:
                session.z();
                break;
            case 1:
                com.sigmob.sdk.videoAd.j.W(session);
                break;
            case 2:
                com.sigmob.sdk.videoAd.j.g0(session);
                break;
            case 3:
                com.sigmob.sdk.videoAd.j.X(session);
                break;
            // Mode 4 and any unlisted value both end here.
            default:
                com.sigmob.sdk.videoAd.j.a0(session);
                break;
        }
    }
}
