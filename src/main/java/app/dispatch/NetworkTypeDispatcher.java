/*
 * Listens for network type changes and forwards each new type to one of two bandwidth meters.
 */
package app.dispatch;

import androidx.media3.common.util.NetworkTypeObserver;
import androidx.media3.exoplayer.upstream.DefaultBandwidthMeter;
import androidx.media3.exoplayer.upstream.experimental.ExperimentalBandwidthMeter;

public final class NetworkTypeDispatcher implements NetworkTypeObserver.Listener {
    /** Selects which bandwidth meter type the target is. */
    public final int variant;
    /**
     * Typed as Object so one class serves both meters. Variant 0 must pair with a
     * DefaultBandwidthMeter and any other value with an ExperimentalBandwidthMeter. Otherwise the
     * cast throws ClassCastException when the callback fires, not at construction.
     */
    public final Object meter;

    public NetworkTypeDispatcher(Object meter, int variant) {
        this.variant = variant;
        this.meter = meter;
    }

    @Override
    public final void onNetworkTypeChanged(int networkType) {
        switch (this.variant) {
            case 0:
                DefaultBandwidthMeter.a((DefaultBandwidthMeter) this.meter, networkType);
                return;
            default:
                ExperimentalBandwidthMeter.a((ExperimentalBandwidthMeter) this.meter, networkType);
                return;
        }
    }
}
