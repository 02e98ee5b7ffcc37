package com.yy.myuko.feature.videoplayer.player;

import androidx.annotation.OptIn;
import androidx.media3.common.util.UnstableApi;

import kotlin.Pair;
import kotlin.TuplesKt;
import kotlin.ranges.RangesKt;

/**
 * Range policy helpers.
 */
@OptIn(markerClass = {UnstableApi.class})
public final class GarlenexRangePrefetcherKt {
    public static final long rangePrefetchWindowBytes(float scale) {
        // Scale is clamped to 1..3, giving 8 MiB at 1.0 and 24 MiB at 3.0.
        return Math.max((long) (8388608L * RangesKt.coerceIn(scale, 1.0f, 3.0f)), 1048576L);
    }

    public static final long rangeHedgeMinBytesPerSec(float scale) {
        // Has no upper clamp. Scale 2.0 gives 512 KiB/s, and anything below 1.0 gives 256 KiB/s.
        return (long) (RangesKt.coerceAtLeast(scale, 1.0f) * 262144L);
    }

    /**
     * Returns the (start, length) still to fetch after {@code consumed} bytes, or null if nothing is left.
     */
    public static final Pair<Long, Long> rangeAttemptSpan(long start, int length, int consumed) {
        long remainingStart = start + consumed;
        long remainingLength = length - consumed;
        // Example: start 100, length 50, consumed 20 gives (120, 30), while consumed 50 gives
        // null.
        return (consumed < 0 || remainingStart < 0 || remainingLength <= 0) ? null : TuplesKt.to(remainingStart, remainingLength);
    }
}
