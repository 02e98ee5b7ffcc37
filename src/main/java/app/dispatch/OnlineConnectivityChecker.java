/*
 * Reports online status by delegating isOnline to the static ConnectivityChecker.a().
 */
package app.dispatch;

import coil3.network.ConnectivityChecker;

public final class OnlineConnectivityChecker implements ConnectivityChecker {
    @Override
    public final boolean isOnline() {
        return ConnectivityChecker.a();
    }
}
