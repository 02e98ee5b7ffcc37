/*
 * Holds one ScheduledFuture and, when run, passes it to one of two Futures helpers chosen by the
 * stored case number.
 */
package app.dispatch;

import androidx.camera.core.impl.utils.futures.Futures;

import java.util.concurrent.ScheduledFuture;

public final class ScheduledFutureRunner implements Runnable {
    public final int caseIndex;
    public final ScheduledFuture future;

    public ScheduledFutureRunner(ScheduledFuture scheduledFuture, int i) {
        this.caseIndex = i;
        this.future = scheduledFuture;
    }

    @Override
    public final void run() {
        // Only 0 selects the first helper; every other value, negative ones included, goes to the
        // default branch.
        switch (caseIndex) {
            case 0:
                Futures.i(future);
                return;
            default:
                Futures.b(future);
                return;
        }
    }
}
