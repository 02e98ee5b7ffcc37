/*
 * Runs work on a captured target as a Runnable. run passes the target to one of seven static
 * methods of j chosen by kind: 0 to 5 each map to one method, and any other value falls to j.s.
 */
package app.dispatch;

import com.sigmob.sdk.videoplayer.j;

public final class VideoPlayerActionRunnable implements Runnable {
    public final int kind;
    public final j target;

    /**
     * The kind code is stored as given, with no range check, so out-of-range codes reach the
     * default branch.
     */
    public VideoPlayerActionRunnable(j player, int kind) {
        this.kind = kind;
        this.target = player;
    }


    @Override
    public final void run() {
        switch (kind) {
            case 0:
                j.n(target);
                return;
            case 1:
                j.p(target);
                return;
            case 2:
                j.o(target);
                return;
            case 3:
                j.x(target);
                return;
            case 4:
                j.w(target);
                return;
            case 5:
                j.m(target);
                return;
            default:
                j.s(target);
                return;
        }
    }
}
