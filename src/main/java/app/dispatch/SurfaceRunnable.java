/*
 * Defers a call that takes a target object and two ints, so the call can be posted as a Runnable.
 * The variant decides which class the Object target is cast to. A target of the wrong type throws
 * ClassCastException only when run executes, not at construction.
 */
package app.dispatch;

import androidx.camera.core.processing.SurfaceEdge;

public final class SurfaceRunnable implements Runnable {
    public final int variant;
    public final Object target;
    public final int firstArg;
    public final int secondArg;

    /**
     * The parameter order is firstArg, secondArg, variant, target; the two ints are forwarded in
     * that same order.
     */
    public SurfaceRunnable(int firstArg, int secondArg, int variant, Object target) {
        this.variant = variant;
        this.target = target;
        this.firstArg = firstArg;
        this.secondArg = secondArg;
    }

    @Override
    public final void run() {
        switch (variant) {
            case 0:
                SurfaceEdge.c((SurfaceEdge) target, firstArg, secondArg);
                return;
            case 1:
                com.sigmob.sdk.mraid2.l.a((com.sigmob.sdk.mraid2.l) target, firstArg, secondArg);
                return;
            default:
                com.sigmob.sdk.mraid2.r.a((com.sigmob.sdk.mraid2.r) target, firstArg, secondArg);
                return;
        }
    }
}
