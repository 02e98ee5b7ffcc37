/*
 * One object fills two roles: a player position supplier and a bandwidth sample eviction test.
 * Both forward the same captured long to a static helper, so every call shares that value.
 */
package app.dispatch;

import androidx.media3.common.SimpleBasePlayer;
import androidx.media3.exoplayer.upstream.experimental.SlidingWeightedAverageBandwidthStatistic;

import java.util.Deque;

public final class PlaybackPositionSampler implements SimpleBasePlayer.PositionSupplier,
        SlidingWeightedAverageBandwidthStatistic.SampleEvictionFunction {
    public final long value;

    public PlaybackPositionSampler(long value) {
        this.value = value;
    }

    @Override
    public long get() {
        return SimpleBasePlayer.PositionSupplier.b(this.value);
    }

    @Override
    public boolean shouldEvictSample(Deque deque) {
        return SlidingWeightedAverageBandwidthStatistic.b(this.value, deque);
    }
}
