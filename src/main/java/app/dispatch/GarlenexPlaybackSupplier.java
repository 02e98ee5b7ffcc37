/*
 * Defers one session operation on a playback gateway until invoked, with the gateway and session
 * id fixed at construction.
 */
package app.dispatch;

import com.yy.myuko.feature.videoplayer.player.GarlenexPlaybackGateway;

import kotlin.jvm.functions.Function0;

/**
 * Function0 that forwards the gateway and session id to the
 * {@link GarlenexPlaybackGateway} static method selected by {@code kind}.
 */
public final class GarlenexPlaybackSupplier implements Function0<Object> {

    public final int kind;
    public final GarlenexPlaybackGateway gateway;
    public final String sessionId;

    public GarlenexPlaybackSupplier(GarlenexPlaybackGateway gateway, String sessionId, int kind) {
        this.kind = kind;
        this.gateway = gateway;
        this.sessionId = sessionId;
    }

    @Override
    public final Object invoke() {
        // Kind 0 calls prepareSession, 1 calls closeSession, and any other value calls
        // refreshSession. The gateway's result is returned as is, and each invoke repeats the
        // call.
        switch (this.kind) {
            case 0 -> {
                return GarlenexPlaybackGateway.prepareSession(gateway, sessionId);
            }
            case 1 -> {
                return GarlenexPlaybackGateway.closeSession(gateway, sessionId);
            }
            default -> {
                return GarlenexPlaybackGateway.refreshSession(gateway, sessionId);
            }
        }
    }
}
