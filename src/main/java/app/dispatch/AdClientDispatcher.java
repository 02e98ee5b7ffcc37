/*
 * Binds an AdvertisingAdClient into a one-argument function whose kind picks between the client's
 * adapter-session handler and its lease-key handler.
 */
package app.dispatch;

import com.yy.myuko.feature.ad.adapter.advertising.AdvertisingAdClient;
import com.yy.myuko.feature.ad.adapter.advertising.AdvertisingAdapterSession;
import com.yy.myuko.feature.ad.adapter.advertising.AdvertisingLeaseKey;

import kotlin.jvm.functions.Function1;

public final class AdClientDispatcher implements Function1 {

    public final AdvertisingAdClient client;
    public final int kind;

    public AdClientDispatcher(AdvertisingAdClient client, int kind) {
        this.kind = kind;
        this.client = client;
    }

    @Override
    public Object invoke(Object firstArg) {
        // Only kind 0 routes to the session handler; any other kind, negatives included, treats
        // the argument as an AdvertisingLeaseKey, so a mismatched argument fails with
        // ClassCastException.
        switch (kind) {
            case 0:
                return AdvertisingAdClient.handleAdapterSession(client, (AdvertisingAdapterSession) firstArg);
            default:
                return AdvertisingAdClient.handleLeaseKey(client, (AdvertisingLeaseKey) firstArg);

        }
    }
}
