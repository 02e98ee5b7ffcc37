/*
 * Returns the larger of two nullable longs; a null side is ignored, and two nulls give null.
 */
package com.yy.myuko.feature.videoplayer.data;

public final class PlaybackNetworkMetricsAccumulatorKt {
    static final Long maxOfNullable(Long a, Long b) {
        if (a == null) {
            return b;
        }
        return b == null ? a : Long.valueOf(Math.max(a.longValue(), b.longValue()));
    }
}
