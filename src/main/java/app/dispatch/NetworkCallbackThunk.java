/*
 * Defers a network notice. It captures a player network source and the Network it concerns, and
 * when invoked reports that Network as either available or lost, as id selects.
 */
package app.dispatch;

import android.net.Network;

import com.yy.myuko.shared.presentation.screen.episode.network.AndroidPlayerNetworkSource;
import com.yy.myuko.shared.presentation.screen.episode.network.AndroidPlayerNetworkSource$networkCallback$1;

import kotlin.jvm.functions.Function0;

public final class NetworkCallbackThunk implements Function0 {
    public final Network arg;
    public final int id;
    public final AndroidPlayerNetworkSource receiver;

    public NetworkCallbackThunk(AndroidPlayerNetworkSource androidPlayerNetworkSource, Network network, int i) {
        this.id = i;
        this.receiver = androidPlayerNetworkSource;
        this.arg = network;
    }

    @Override
    public final Object invoke() {
        // Only id 0 reports availability; every other id, not just 1, reports the Network as lost.
        switch (this.id) {
            case 0:
                return AndroidPlayerNetworkSource$networkCallback$1.notifyAvailable(this.receiver, this.arg);
            default:
                return AndroidPlayerNetworkSource$networkCallback$1.notifyLost(this.receiver, this.arg);
        }
    }
}
