/*
 * Wraps one target object and a selector in a Runnable, so each run() forwards the target to one
 * of five methods in the com.sigmob.sdk packages and returns nothing. Four branches pass the
 * target to a static helper, while branch 1 calls an instance method on the target itself.
 */
package app.dispatch;

public final class DelegatingRunnable implements Runnable {
    // Selects which target method run() forwards to.
    public final int variant;
    public final Object target;

    public DelegatingRunnable(Object target, int variant) {
        this.variant = variant;
        this.target = target;
    }

    @Override
    public final void run() {
        int variant = this.variant;
        Object target = this.target;
        // Selectors other than 0 to 3 all reach the default branch, which casts the target to z_2.
        switch (variant) {
            case 0:
                com.sigmob.sdk.base.o.e((com.sigmob.sdk.base.o) target);
                return;
            case 1:
                ((com.sigmob.sdk.downloader.f) target).E();
                return;
            case 2:
                com.sigmob.sdk.base.views.q.d((com.sigmob.sdk.base.views.q) target);
                return;
            case 3:
                com.sigmob.sdk.mraid2.s.r((com.sigmob.sdk.mraid2.s) target);
                return;
            default:
                com.sigmob.sdk.nativead.z_2.p((com.sigmob.sdk.nativead.z_2) target);
                return;
        }
    }
}
