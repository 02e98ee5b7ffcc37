/*
 * Runs a NetworkMonitor notification as a Runnable. run calls
 * NetworkMonitor$start$callback$1.notifyAvailable with the monitor when selector is 0, and
 * notifyLost for any other value.
 */
package app.dispatch;

import com.garlenex.player.internal.NetworkMonitor;
import com.garlenex.player.internal.NetworkMonitor$start$callback$1;

public final class NetworkMonitorRunnable implements Runnable {
    public final NetworkMonitor monitor;
    public final int selector;

    public NetworkMonitorRunnable(NetworkMonitor networkMonitor, int i) {
        this.selector = i;
        this.monitor = networkMonitor;
    }

    @Override
    public final void run() {
        // The call happens on whatever thread executes run; this class does no thread switching of
        // its own.
        switch (this.selector) {
            case 0: NetworkMonitor$start$callback$1.notifyAvailable(this.monitor);
                return;
            default: NetworkMonitor$start$callback$1.notifyLost(this.monitor);
                return;
        }
    }
}
