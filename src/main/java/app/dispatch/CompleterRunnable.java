/*
 * Hands the captured completer to DefaultSurfaceProcessor.k for branch 0, or to Futures.g for any
 * other branch. Nothing else happens here, so any completion of the future is done by the target.
 */
package app.dispatch;

import androidx.camera.core.impl.utils.futures.Futures;
import androidx.camera.core.processing.DefaultSurfaceProcessor;
import androidx.concurrent.futures.CallbackToFutureAdapter;

public final class CompleterRunnable implements Runnable {
    public final int branch;
    public final CallbackToFutureAdapter.Completer completer;

    @Override // java.lang.Runnable
    public final void run() {
        int i = this.branch;
        CallbackToFutureAdapter.Completer completer = this.completer;
        switch (i) {
            case 0:
                DefaultSurfaceProcessor.k(completer);
                return;
            default:
                Futures.g(completer);
                return;
        }
    }

    /**
     * i is the branch with no range check, so any nonzero value selects Futures.g.
     */
    public CompleterRunnable(int i, CallbackToFutureAdapter.Completer completer) {
        this.branch = i;
        this.completer = completer;
    }
}
