/*
 * Captures a position, a realtime timestamp and a playback speed at construction, then passes all
 * three to PositionSupplier.a, speed first, each time a position is requested.
 */
package app.dispatch;

import androidx.media3.common.SimpleBasePlayer;

public final class FixedPositionSupplier implements SimpleBasePlayer.PositionSupplier {
    public final long positionMs;
    public final long realtimeMs;
    public final float speed;

    public FixedPositionSupplier(long positionMs, long realtimeMs, float speed) {
        this.positionMs = positionMs;
        this.realtimeMs = realtimeMs;
        this.speed = speed;
    }

    @Override
    public final long get() {
        return SimpleBasePlayer.PositionSupplier.a(this.speed, this.positionMs, this.realtimeMs);
    }
}
