/*
 * Runnable that, when run, passes the captured object to static method d for kind 0, or to g for
 * any other kind, on that object's own class. It returns nothing and never replaces the captured
 * reference.
 */
package app.dispatch;

/**
 * Runnable invoking one of two static splash-ad callbacks; {@code kind} selects which.
 */
public final class SplashRunnable implements Runnable {

    public final int kind;
    public final com.sigmob.sdk.splash.c splash;

    public SplashRunnable(com.sigmob.sdk.splash.c splash, int kind) {
        this.kind = kind;
        this.splash = splash;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:  com.sigmob.sdk.splash.c.d(splash); return;
            default: com.sigmob.sdk.splash.c.g(splash); return;
        }
    }
}
