/*
 * Packs a splash ad, an error and a message into a Runnable, so that one of three static
 * WindSplashAD methods runs whenever the Runnable is executed. The kind value picks which method.
 */
package app.dispatch;

import com.sigmob.windad.Splash.WindSplashAD;
import com.sigmob.windad.WindAdError;

public final class SplashAdEventTask implements Runnable {
    /**
     * Kind 0 calls l, kind 1 calls i, and any other value calls p. The field is final, so a given
     * task always makes the same call.
     */
    public final int kind;
    public final WindSplashAD ad;
    public final WindAdError error;
    public final String message;

    public SplashAdEventTask(WindSplashAD ad, WindAdError error, String message, int kind) {
        this.kind = kind;
        this.ad = ad;
        this.error = error;
        this.message = message;
    }

    @Override
    public final void run() {
        // In every branch the target receives (ad, error, message) in that order, read from the
        // fields at run time; none of the three values is checked for null here.
        switch (kind) {
            case 0: {
                WindAdError error = this.error;
                String message = this.message;
                com.sigmob.windad.Splash.WindSplashAD.l(ad, error, message);
                return;
            }
            case 1: {
                WindAdError error = this.error;
                String message = this.message;
                com.sigmob.windad.Splash.WindSplashAD.i(ad, error, message);
                return;
            }
            default: {
                WindAdError error = this.error;
                String message = this.message;
                com.sigmob.windad.Splash.WindSplashAD.p(ad, error, message);
                return;
            }
        }
    }
}
