/*
 * Turns one engine event into a Runnable: it captures the player and the playback request id, and
 * run() calls one of the engine listener type's static dispatch functions, chosen by selector.
 * Selectors 0 to 3 map to playing, paused, completed and buffering; 4 and any other value map to
 * prepared.
 */
package app.dispatch;

import com.garlenex.player.PlaybackRequestId;
import com.garlenex.player.GarlenexPlayer;
import com.garlenex.player.GarlenexPlayer$engineListenerFor$1;

/**
 * Runnable — posts one of five player engine events for a captured player and request id.
 */
public final class PlayerEventRunnable implements Runnable {
    public final int selector;
    public final GarlenexPlayer player;
    /**
     * Passed to every arm together with the player, so each dispatched event carries the request
     * it was created for.
     */
    public final PlaybackRequestId requestId;
    public PlayerEventRunnable(GarlenexPlayer player, PlaybackRequestId requestId, int selector) {
        this.player = player; this.requestId = requestId; this.selector = selector;
    }

    @Override
    public final void run() {
        // Exactly one dispatch runs per call, since each arm returns immediately after its call.
        switch (selector) {
            case 0:
                GarlenexPlayer$engineListenerFor$1.dispatchPlaying(player, requestId);
                return;
            case 1:
                GarlenexPlayer$engineListenerFor$1.dispatchPaused(player, requestId);
                return;
            case 2:
                GarlenexPlayer$engineListenerFor$1.dispatchCompleted(player, requestId);
                return;
            case 3:
                GarlenexPlayer$engineListenerFor$1.dispatchBuffering(player, requestId);
                return;
            // Selector 4 and any unexpected value both reach dispatchPrepared.
            default:
                GarlenexPlayer$engineListenerFor$1.dispatchPrepared(player, requestId);
                return;
        }
    }
}
