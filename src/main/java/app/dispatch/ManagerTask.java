/*
 * A Runnable bound to one f instance that, when run, calls f.p on it for selector 0 and f.o for
 * any other selector.
 */
package app.dispatch;

import com.sigmob.sdk.manager.f;

public final class ManagerTask implements Runnable {
    public final int selector;
    public final f manager;

    public ManagerTask(f manager, int selector) {
        this.selector = selector;
        this.manager = manager;
    }

    @Override
    public final void run() {
        switch (this.selector) {
            case 0:
                f.p(this.manager);
                return;
            default:
                f.o(this.manager);
        }
    }
}
