/*
 * Implements the Media3 SimpleBasePlayer.PositionSupplier by reading one position or buffer value
 * from the wrapped Player on each get call. The value is read live rather than captured once.
 */
package app.dispatch;

import androidx.media3.common.Player;
import androidx.media3.common.SimpleBasePlayer;

public final class PlayerPositionSupplier implements SimpleBasePlayer.PositionSupplier {
    /**
     * 0 reads the current position, 1 the buffered position, 2 the content position, 3 the content
     * buffered position, and any other value the total buffered duration.
     */
    public final int index;
    public final Player player;

    public PlayerPositionSupplier(Player player, int i) {
        this.index = i;
        this.player = player;
    }

    @Override
    public final long get() {
        switch (this.index) {
            case 0: return this.player.getCurrentPosition();
            case 1: return this.player.getBufferedPosition();
            case 2: return this.player.getContentPosition();
            case 3: return this.player.getContentBufferedPosition();
            // Unlike the other cases, this returns a duration rather than a point on the timeline.
            default: return this.player.getTotalBufferedDuration();
        }
    }
}
