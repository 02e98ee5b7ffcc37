/*
 * Packages a call on a FrameLayout as a Runnable. The constructor captures the layout, a boolean,
 * two ints and a target object, and run passes them to one of two static methods, casting the
 * layout to the subtype that method expects.
 */
package app.dispatch;

import android.widget.FrameLayout;

public final class MraidRunnable implements Runnable {
    // Selects which view type the call goes to.
    public final int variant;
    public final FrameLayout layout;
    public final boolean flag;
    public final int first;
    public final int second;
    public final com.sigmob.sdk.mraid2.c target;

    public MraidRunnable(FrameLayout layout, boolean flag, int first, int second, com.sigmob.sdk.mraid2.c target, int variant) {
        this.variant = variant;
        this.layout = layout;
        this.flag = flag;
        this.first = first;
        this.second = second;
        this.target = target;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.variant) {
            case 0:
                // The cast requires the stored layout to be that subtype; a plain FrameLayout with
                // variant 0 throws ClassCastException when run.
                com.sigmob.sdk.mraid2.l.b((com.sigmob.sdk.mraid2.l) this.layout, this.flag, this.first, this.second, this.target);
                return;
            default:
                com.sigmob.sdk.mraid2.r.b((com.sigmob.sdk.mraid2.r) this.layout, this.flag, this.first, this.second, this.target);
                return;
        }
    }
}
