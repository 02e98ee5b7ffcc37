/*
 * A Runnable that, when run, calls one of two static GarlenexPlaybackGateway routines on the gateway
 * captured at construction. Selector 0 calls runPostedAction, and any other value calls
 * runPostedCallback.
 */
package app.dispatch;

import com.yy.myuko.feature.videoplayer.player.GarlenexPlaybackGateway;

public final class DeferredGatewayTask implements Runnable {
    public final int selector;
    public final GarlenexPlaybackGateway gateway;

    public DeferredGatewayTask(GarlenexPlaybackGateway garlenexPlaybackGateway, int selector) {
        this.selector = selector;
        this.gateway = garlenexPlaybackGateway;
    }

    @Override
    public final void run() {
        switch (this.selector) {
            case 0:
                GarlenexPlaybackGateway.runPostedAction(this.gateway);
                return;
            default:
                GarlenexPlaybackGateway.runPostedCallback(this.gateway);
        }
    }
}
