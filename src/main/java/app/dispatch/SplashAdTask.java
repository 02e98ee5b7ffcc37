/*
 * A Runnable that, when run, passes the captured splash ad and message to one of three static
 * methods chosen by kind.
 */
package app.dispatch;

import com.sigmob.windad.Splash.WindSplashAD;

public final class SplashAdTask implements Runnable {
    public final int kind;
    public final WindSplashAD splashAd;
    public final String message;

    public SplashAdTask(WindSplashAD windSplashAD, String str, int kind) {
        this.kind = kind;
        this.splashAd = windSplashAD;
        this.message = str;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                WindSplashAD.n(splashAd, message);
                return;
            case 1:
                WindSplashAD.k(splashAd, message);
                return;
            // Kinds other than 0 and 1, including negatives, call j.
            default:
                WindSplashAD.j(splashAd, message);
                return;
        }
    }
}
