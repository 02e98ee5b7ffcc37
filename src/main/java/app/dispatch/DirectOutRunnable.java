/*
 * Lets one DirectOutBinding be posted as a Runnable for either its watchdog step or its switch
 * tick, chosen by the kind fixed at construction.
 */
package app.dispatch;

import com.yy.myuko.feature.videoplayer.ui.DirectOutBinding;

public final class DirectOutRunnable implements Runnable {
    // 0 runs the watchdog, anything else the switch tick.
    public final int kind;
    /**
     * Holds the binding, not a Runnable, and passes it to whichever static entry point kind
     * selects.
     */
    public final DirectOutBinding runnable;

    public DirectOutRunnable(DirectOutBinding directOutBinding, int i) {
        this.kind = i;
        this.runnable = directOutBinding;
    }

    @Override // java.lang.Runnable
    public final void run() {
        if (this.kind == 0) {
            DirectOutBinding.runWatchdog(this.runnable);
        } else {
            DirectOutBinding.runSwitchTick(this.runnable);
        }
    }
}
