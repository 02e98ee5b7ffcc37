/*
 * Runs one of two no-argument methods on a stored target, a when the selector is 0 and b
 * otherwise, so either call can be scheduled as a Runnable.
 */
package app.dispatch;

public final class HonorPushRunnable implements Runnable {
    public final int selector;
    public final com.hihonor.push.sdk.l target;

    public HonorPushRunnable(com.hihonor.push.sdk.l target, int selector) {
        this.selector = selector;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (selector) {
            case 0: {
                target.a();
                return;
            }
            default: {
                target.b();
                return;
            }
        }
    }
}
